/*
 * Mutable wrapper around one public int that callers read and overwrite directly.
 */
package clean;

public class IntBox {
	public int value;

	public IntBox(int value) {
		this.value = value;
	}
}
