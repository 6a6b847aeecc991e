package cn.galvizo.trade.protocol.util;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import javax.crypto.KeyGenerator;

/** Makes the 24-byte DESede session key sent with the 3001 login. */
public final class TradeKeyGenerator {

	/** A new random key; seed (the current time) is mixed into the random source. */
	public final byte[] createKey(long seed) throws GeneralSecurityException {
		SecureRandom random = new SecureRandom();
		random.nextBytes(new byte[8]);
		random.setSeed(seed);
		KeyGenerator generator = KeyGenerator.getInstance("DESede");
		generator.init(168, random);
		return generator.generateKey().getEncoded();
	}
}
