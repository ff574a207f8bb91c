/*
 * Callbacks for a selected page position and a scroll offset.
 */
package app.accessibility;

public interface PageChangeListener {
	
	public void onPageSelected(int position);
	
	public void onPageScrolled(int position, float positionOffset);
	
}
