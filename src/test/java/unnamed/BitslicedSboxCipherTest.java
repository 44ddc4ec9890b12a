/*
 * Tests BitslicedSboxCipher by filling every public int field of a zzca state through reflection,
 * running processBlock with null arrays, then reading the fields back. seeded builds a
 * reproducible state, words renders it for comparison, and cipher wraps a state in a new cipher.
 * The tests check a fixed one-round result, that bit positions don't affect one another, and that
 * two ciphers on one state act like one cipher run twice.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.internal.zzca;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.IntUnaryOperator;
import org.junit.Test;

public class BitslicedSboxCipherTest {

	/** The non-zero words after one round of processBlock over seeded(). */
	private static final String ONE_ROUND =
			"{A=49b1a30d, B=b5c5fc91, C=9835cdb5, D=6bc5524, F=c168edee, G=f5d69516, H=7f9a3c08, "
			+ "I=1dfef463, J=bc092f7a, K=d7da4b42, L=1fe79dc3, M=3cd265fe, N=e13fdde2, O=41d47420, "
			+ "P=c0115787, Q=178eaa7e, S=22830ece, T=ea33f0b4, V=23fc237c, W=c128cde2, X=6311d798, "
			+ "Y=4d31835a, a=9ae19ce7, aA=af7e5e1f, aB=3584a850, aC=eefceefe, aD=340f79ee, "
			+ "aE=3edc3cc8, aG=a9e6c00, aH=effd3707, aI=44022094, aJ=2820680, aK=421a0000, "
			+ "aL=4feeda9c, aN=2057300c, aO=4c03044, aP=2280224, aQ=49818204, aR=a00a0804, "
			+ "aS=20200001, aT=90306909, aU=d408105, aV=e2273d8c, aW=41020000, aX=10200022, "
			+ "aY=d7beae72, aZ=f6de0064, aa=e6f06233, ab=fedb5cd9, ac=9440ea2b, ae=32101000, "
			+ "af=3595a855, ag=5a5d3100, ah=4c03044, ai=eef2b5e4, aj=f0972aa1, ak=2be86dec, "
			+ "al=2d061e13, am=3473cf97, an=fef2f5fe, ao=4fcf10e0, ap=6df4b04f, aq=4006208, "
			+ "ar=498acc2c, as=421a2088, at=3cd265e6, au=3584a850, av=4f69bf6b, aw=a605fdbc, "
			+ "ax=eeffb5fc, ay=50430fd5, az=200020, b=837eb0b6, bA=c26c6967, bB=110005, "
			+ "bC=30100910, bD=a41a0148, bE=fc2224dd, bF=d981ca04, bG=c42a8566, bH=ff2bb4fd, "
			+ "bI=7fdf19f0, bJ=59b0a80d, bK=a08426, bL=c38e0da6, bM=f5c7ffd5, bN=49590b68, "
			+ "bO=26ba0165, bP=5affe6eb, bQ=523a20aa, bR=c332e6d4, bT=e394da8a, bU=110005, "
			+ "bV=44022094, bW=7df4b84f, bX=bbe9fdef, bY=9916c29f, bZ=66ad5fcb, ba=10200022, "
			+ "bb=139c63ae, bc=e146a399, bd=4a124628, be=ea3285a0, bg=f5941bac, bh=bab6c7fb, "
			+ "bi=421a2088, bj=a57b792f, bk=90004800, bl=bb299469, bm=65a656f6, bn=414600c0, "
			+ "bo=c128cde2, bp=3e981800, bq=aa8ccc6c, br=b0ab5d0, bs=ae00ce4, bt=20171000, "
			+ "bu=c9b80a24, bv=20171000, bw=d0018, bx=c4047bc0, by=110005, bz=5f7aa1af, "
			+ "c=7dc49946, cb=a584f000, cc=b289008, cd=b7edfeb5, ce=ea3f85b8, cf=40020344, "
			+ "cg=2001084e, ch=eeffb5fc, ci=ff2bb4fd, d=c6247be4, e=1d608127, f=e586f344, "
			+ "g=a851f96f, h=c42f9577, i=280e8e5a, j=82f8669a, k=3473cf97, l=bf675a0c, n=4042844, "
			+ "o=3c083a8b, p=a4ba856e, q=831a267f, r=74b43462, s=12ebae1b, t=2281635, u=4f5aa18d, "
			+ "v=af73552f, w=4cd305c, x=ff1e1348, y=952411a, z=6e0ebcb0}";

	/** A state whose every word holds 32 bits derived from its name. */
	private static zzca seeded(IntUnaryOperator mask) throws IllegalAccessException {
		zzca state = new zzca();
		for (Field field : zzca.class.getFields()) {
			// The product overflows and wraps in int arithmetic, so each word spans all 32 bits;
			// the mask then keeps only the chosen bits, e.g. word -> word & 8 leaves bit 3 alone.
			field.setInt(state, mask.applyAsInt(field.getName().hashCode() * 0x9E3779B9));
		}
		return state;
	}

	/** The non-zero words of a state as NAME=HEX, sorted by name. */
	private static String words(zzca state) throws IllegalAccessException {
		// TreeMap orders keys by String order, so upper-case names come before lower-case ones, as
		// in ONE_ROUND; zero words are skipped, so a word that becomes zero drops out of the
		// string.
		Map<String, String> words = new TreeMap<>();
		for (Field field : zzca.class.getFields()) {
			int word = field.getInt(state);
			if (word != 0) {
				words.put(field.getName(), Integer.toHexString(word));
			}
		}
		// Map.toString yields "{A=…, B=…}", and toHexString writes lower-case hex without leading
		// zeros, which is why a value such as 6bc5524 has seven digits.
		return words.toString();
	}

	private static BlockTransform cipher(zzca state) {
		return new BitslicedSboxCipher(state, new CipherOptions());
	}

	@Test
	public void roundUpdatesTheCallersStateInPlace() throws IllegalAccessException {
		zzca state = seeded(word -> word);
		// Both arrays are null; the result can only be seen because the cipher changes the state
		// object it was built with.
		cipher(state).processBlock(null, null);
		assertEquals(ONE_ROUND, words(state));
	}

	@Test
	public void eachBitPositionIsComputedOnItsOwn() throws IllegalAccessException {
		zzca full = seeded(word -> word);
		cipher(full).processBlock(null, null);
		zzca merged = new zzca();
		// Each pass seeds only bit position bit and runs one round; merged then gets that same bit
		// of every result word, so equality with the full run shows output bit n depends only on
		// input bits at position n.
		for (int bit = 0; bit < Integer.SIZE; bit++) {
			int only = 1 << bit;
			zzca single = seeded(word -> word & only);
			cipher(single).processBlock(null, null);
			for (Field field : zzca.class.getFields()) {
				// & binds tighter than |, so only the bit at position only is taken from single;
				// any other bits it set are dropped.
				field.setInt(merged, field.getInt(merged) | field.getInt(single) & only);
			}
		}
		assertEquals(words(full), words(merged));
	}

	@Test
	public void ciphersOnOneStateShareItAndKeepNothing() throws IllegalAccessException {
		zzca shared = seeded(word -> word);
		BlockTransform first = cipher(shared);
		BlockTransform second = cipher(shared);
		first.processBlock(null, null);
		second.processBlock(null, null);
		// Two ciphers on one state must match one cipher run twice on an equal seed, which holds
		// only if the second sees the first's update and neither keeps its own state.
		zzca alone = seeded(word -> word);
		BlockTransform cipher = cipher(alone);
		cipher.processBlock(null, null);
		cipher.processBlock(null, null);
		assertEquals(words(alone), words(shared));
	}
	
}
