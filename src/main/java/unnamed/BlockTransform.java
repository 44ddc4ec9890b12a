package unnamed;

/**
 * A transform that processes one block at a time.
 */
public interface BlockTransform {

	/**
	 * Processes one block. An implementation may keep its data elsewhere and leave both arrays
	 * untouched.
	 */
	void processBlock(byte[] input, byte[] output);
	
}
