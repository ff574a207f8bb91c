package formats;

import com.seldelin.shared.io.format.Video;

import java.util.function.Predicate;

/**
 * Matching used by Video: kind 1 tests one listed extension against the given extension (case
 * ignored); any other kind tests a Video format against the extension of the given path.
 */
public final class MediaPredicate implements Predicate<Object> {

	public final String text;

	public final int kind;

	public MediaPredicate(String text, int kind) {
		this.text = text;
		this.kind = kind;
	}

	@Override
	public boolean test(Object o) {
		if (kind == 1) {
			return text.equalsIgnoreCase((String) o);
		}
		return Video.hasExtension(text.substring(text.lastIndexOf('.') + 1), (Video) o);
	}
}
