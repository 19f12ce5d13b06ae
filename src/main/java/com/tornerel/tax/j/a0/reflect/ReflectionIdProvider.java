/*
 * Gets an advertising identifier through reflection. It loads a class by name, creates an instance
 * with its no-argument constructor, and calls a public method that takes a Context, casting the
 * result to String. A non-empty result is returned in an AdIdInfo with the flag false, and
 * anything else gives null. A failure at any step is caught and printed, and the remaining steps
 * are skipped.
 */
package com.tornerel.tax.j.a0.reflect;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.tax.StringCipher;
import com.tornerel.tax.oaid.AdIdInfo;
import com.tornerel.tax.oaid.OaidProvider;
import com.tornerel.tax.log.LogUtil;

import java.lang.reflect.Method;

public class ReflectionIdProvider extends OaidProvider {

  public ReflectionIdProvider (Context context) {
    super(context);
  }

  @Override public AdIdInfo getOaidInfo() {
    LogUtil.d(StringCipher.Decryptor.decrypt(new byte[]{}, new byte[]{ (byte) 79, (byte) 80 }),
        StringCipher.Decryptor.decrypt(new byte[]{}, new byte[]{ (byte) 0, (byte) 51 }));
    Object idProviderImplObj = null;
    Class<?> idProviderImpl = null;
    try {
      idProviderImpl = Class.forName(StringCipher.Decryptor.decrypt(new byte[]{}, new byte[]{ (byte) 75, (byte) 84 }));
      // Needs an accessible no-argument constructor. If this fails, idProviderImpl may already be
      // set while the instance stays null, and the guard below skips the method lookup.
      idProviderImplObj = idProviderImpl.newInstance();
    } catch (Exception e) {
      LogUtil.d(StringCipher.Decryptor.decrypt(new byte[]{}, new byte[]{ (byte) 209, (byte) 106 }), StringCipher.Decryptor.decrypt(new byte[]{}, new byte[]{ (byte) 172, (byte) 64 }));
      e.printStackTrace();
    }

    String oaid = null;
    try {
      if (idProviderImpl != null && idProviderImplObj != null) {
        // Looks up a method taking a Context and returning the id
        Method methodGetOAID = idProviderImpl.getMethod(StringCipher.Decryptor.decrypt(new byte[]{}, new byte[]{ (byte) 127, (byte) 242 }), Context.class);
        if (methodGetOAID != null) {
          try {
            // A return value that is not a String fails the cast, and the inner catch leaves oaid
            // null.
            oaid = (String) methodGetOAID.invoke(idProviderImplObj, context);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      LogUtil.d(StringCipher.Decryptor.decrypt(new byte[]{}, new byte[]{}), StringCipher.Decryptor.decrypt(new byte[]{}, new byte[]{ (byte) 226, (byte) 115 }) + e);
    }
    // Both a null and an empty result fall through to the null return.
    if (!TextUtils.isEmpty(oaid)) {
      LogUtil.d(StringCipher.Decryptor.decrypt(new byte[]{}, new byte[]{ (byte) 169, (byte) 113 }), StringCipher.Decryptor.decrypt(new byte[]{}, new byte[]{ (byte) 217, (byte) 252 }) + oaid);
      return new AdIdInfo(oaid, false);
    }
    LogUtil.d(StringCipher.Decryptor.decrypt(new byte[]{}, new byte[]{}),
        StringCipher.Decryptor.decrypt(new byte[]{}, new byte[]{ (byte) 212, (byte) 249 }));
    return null;
  }
}
