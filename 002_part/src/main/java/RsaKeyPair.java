/*
 * Builds an RSA key pair: two random probable primes of half the requested length, modulus n = pq
 * and phi = (p-1)(q-1). The public exponent is increased until it is coprime to phi, and its
 * inverse mod phi becomes the private exponent. encrypt and decrypt are plain modular
 * exponentiation with these keys.
 */
import java.math.BigInteger;
import java.security.SecureRandom;

public class RsaKeyPair {

	protected BigInteger modulus;
	
	protected BigInteger privateExponent;
	
	protected BigInteger publicExponent;
	
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode("")
	};
	
	public RsaKeyPair(int bitLength) {
		try {
			// Clamps to [32, 2048]: 4096 becomes 2048, 10 becomes 32, 1000 stays.
			bitLength = Math.min(2048, Math.max(32, bitLength));
			
			SecureRandom r = new SecureRandom();
			
			// Certainty 100 bounds the chance of a composite at 2^-100.
			BigInteger p = new BigInteger(bitLength / 2, 100, r);
			BigInteger q = new BigInteger(bitLength / 2, 100, r);
			
			modulus = p.multiply(q);
			
			BigInteger phi = (p.subtract(BigInteger.ONE)).multiply(q.subtract(BigInteger.ONE));
			
			publicExponent = new BigInteger("");
			// The exponent must be coprime to phi, or modInverse throws ArithmeticException.
			while(phi.gcd(publicExponent).intValue() > 1)
				publicExponent = publicExponent.add(new BigInteger(""));
			
			privateExponent = publicExponent.modInverse(phi);
			
			System.out.println(STRINGS[2] + publicExponent.toString());
			System.out.println(STRINGS[1] + modulus.toString());
		} catch (Exception error) {
			ErrorLogger.log(error);
		}
	}
	
	// Reverses the XOR encoding of a string constant
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 5) {
			case 0:
				key = 73;
				break;
			case 1:
				key = 77;
				break;
			case 2:
				key = 30;
				break;
			case 3:
				key = 43;
				break;
			default:
				key = 52;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	public BigInteger encrypt(BigInteger message) {
		// Round-trips only for 0 ≤ m < n: with n = 55, e = 3, d = 27, m = 2 encrypts to 8 and
		// decrypts back to 2.
		return message.modPow(publicExponent, modulus);
	}
	
	public BigInteger decrypt(BigInteger message) {
		return message.modPow(privateExponent, modulus);
	}
}
