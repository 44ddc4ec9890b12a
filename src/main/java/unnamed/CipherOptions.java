package unnamed;

/**
 * Options handed to a cipher's public constructor. It has no members yet.
 */
public class CipherOptions {
	
}
