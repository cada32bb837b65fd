/*
 * Exposes requestGalery as a static call whose body does nothing, and the class holds no state.
 */
package shared.FileBrowser;

public class FileBrowser {

	public static void requestGalery () {}
}
