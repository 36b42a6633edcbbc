/*
 * Holds one int, fixed at construction and exposed read-only through getValue.
 */
package clean;

public class IntHolder {
	private int value;
	
	public IntHolder(int value){
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
