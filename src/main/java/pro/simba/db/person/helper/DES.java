package pro.simba.db.person.helper;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption, used to derive each user's database key from a fixed text and the user id.
 */
public class DES {

    /**
     * Encrypts data with the first 8 bytes of password as the DES key. The mode (ECB) makes the
     * result depend only on the two arguments, so the same user always gets the same database key.
     * Returns null when the key is shorter than 8 bytes or encryption fails.
     */
    public static byte[] encrypt(byte[] data, String password) {
        try {
            DESKeySpec keySpec = new DESKeySpec(password.getBytes());
            SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new SecureRandom());
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
