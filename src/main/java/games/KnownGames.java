/*
 * Holds a fixed list of package names in one public array.
 */
package games;

/**
 * Packages counted as games even when the applications list does not mark them so.
 */
public final class KnownGames {

	/**
	 * final fixes only the reference, so any caller can still replace an entry; the list holds
	 * twenty exact package names.
	 */
	public static final String[] PACKAGE_NAMES = {
		"com.king.candycrushsaga",
		"com.king.candycrushsodasaga",
		"com.king.farmheroessaga",
		"com.supercell.clashofclans",
		"com.supercell.clashroyale",
		"com.supercell.brawlstars",
		"com.supercell.hayday",
		"com.rovio.angrybirds",
		"com.mojang.minecraftpe",
		"com.kiloo.subwaysurf",
		"com.imangi.templerun2",
		"com.halfbrick.fruitninjafree",
		"com.outfit7.mytalkingtomfree",
		"com.zynga.words3",
		"com.miniclip.eightballpool",
		"com.innersloth.spacemafia",
		"com.roblox.client",
		"com.ea.game.pvzfree_row",
		"com.gameloft.android.ANMP.GloftA9HM",
		"com.playrix.gardenscapes",
	};
}
