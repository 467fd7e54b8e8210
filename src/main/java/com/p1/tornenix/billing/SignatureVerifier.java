/*
 * Checks a Base64 signature over a string with SHA1withRSA against an RSA public key embedded as
 * Base64 X.509 data, returning false instead of throwing on any error.
 */
package com.p1.tornenix.billing;

import com.tornenix.util.Base64Codec;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class SignatureVerifier {
    public static boolean verifySignature(String signature, String signedData) {
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // The key is decoded and built again on every call.
            PublicKey pubKey = keyFactory.generatePublic(
                    new X509EncodedKeySpec(Base64Codec.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAisAJGXdBNl67r2+Q5gRV+9FjLG7tKCM44H1oq5K1bdU+4W6EJZ7sAi17W7pM2Qr3k/j365UOEWskXxmZ4NydqLrSofK8jd+TiHpJHhGiSHdFACyXUyPkhJBIxb1lCa/bUDm52yT3wfYDmpV7gLsr6DcdmdZSow+mW8I3ZnRY5KIOvl9jNgSbJbEqgx+ZUYI0R28aS3YDGoaplKyZPSs/U1TmwZhxR1QwDzDBqWdUEg3ngYr7znMLR7IG0RsqTuvTSHOLrHs6LNDhsaMt3u1x/kCM+atq3aTqED11NbGZ9Qpw7UFK9p5PSRlSP/tAIWtGozmrDMjJYtVffJN5RjTGEwIDAQAB")));
            sig.initVerify(pubKey);
            // getBytes uses the platform default charset, so the text is verified in that
            // encoding.
            sig.update(signedData.getBytes());
            if (!sig.verify(Base64Codec.decode(signature))) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
