import com.google.android.gms.internal.zzca;
import java.lang.reflect.Field;
import unnamed.BitslicedSboxCipher;
import unnamed.BlockTransform;
import unnamed.CipherOptions;

/**
 * Sets the state words given as NAME=HEX arguments, runs one round and prints each word that is
 * non-zero afterwards as NAME=HEX, one a line.
 */
public class RoundExample {

	public static void main(String[] args) throws ReflectiveOperationException {
		zzca state = new zzca();
		for (String arg : args) {
			String[] word = arg.split("=", 2);
			zzca.class.getField(word[0]).setInt(state, Integer.parseUnsignedInt(word[1], 16));
		}
		BlockTransform cipher = new BitslicedSboxCipher(state, new CipherOptions());
		cipher.processBlock(null, null);
		for (Field field : zzca.class.getFields()) {
			int word = field.getInt(state);
			if (word != 0) {
				System.out.println(field.getName() + "=" + Integer.toHexString(word));
			}
		}
	}
	
}
