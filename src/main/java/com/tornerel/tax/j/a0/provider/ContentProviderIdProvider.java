/*
 * Looks up an advertising identifier by querying a content provider URI and reading one named
 * column from the first row of the result. A non-empty value is returned in an AdIdInfo with the
 * flag false. Otherwise the method returns null. Exceptions and other throwables raised by the
 * query or the read are caught, printed and logged.
 */
package com.tornerel.tax.j.a0.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.tornerel.tax.StringCipher;
import com.tornerel.tax.oaid.AdIdInfo;
import com.tornerel.tax.oaid.OaidProvider;
import com.tornerel.tax.log.LogUtil;

public class ContentProviderIdProvider extends OaidProvider {

  public ContentProviderIdProvider(Context context) {
    super(context);
  }

  @Override public AdIdInfo getOaidInfo() {
    LogUtil.d(StringCipher.Decryptor.decrypt(new byte[]{}, new byte[]{}),
        StringCipher.Decryptor.decrypt(new byte[]{}, new byte[]{}));
    String oaid = "";
    try {
      // Reads the id from the first row of a content provider
      ContentResolver resolver = context.getContentResolver();
      // The query passes no projection, selection or sort order. A null cursor leaves oaid as the
      // empty string.
      Cursor c = resolver.query(Uri.parse(StringCipher.Decryptor.decrypt(new byte[]{}, new byte[]{ (byte) 221, (byte) 117 })), null,
          null, null, null);
      if (c != null) {
        try {
          // Only the first row is used, and an empty cursor sets oaid to null. If the column is
          // absent, getColumnIndex returns -1 and getString throws, which ends in the catch blocks
          // below.
          if (c.moveToNext()) {
            oaid = c.getString(c.getColumnIndex(StringCipher.Decryptor.decrypt(new byte[]{}, new byte[]{ (byte) 174, (byte) 185 })));
          } else {
            oaid = null;
          }
        } finally {
          // Closing in finally releases the cursor even when the column read throws.
          c.close();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      LogUtil.d(StringCipher.Decryptor.decrypt(new byte[]{}, new byte[]{ (byte) 130, (byte) 44 }), StringCipher.Decryptor.decrypt(new byte[]{}, new byte[]{ (byte) 153, (byte) 163 }) + e);
    } catch (Throwable e) {
      e.printStackTrace();
      LogUtil.d(StringCipher.Decryptor.decrypt(new byte[]{}, new byte[]{}), StringCipher.Decryptor.decrypt(new byte[]{}, new byte[]{ (byte) 165, (byte) 55 }) + e);
    }
    // TextUtils.isEmpty is true for both null and the empty string, so every failed path reaches
    // the null return.
    if (!TextUtils.isEmpty(oaid)) {
      LogUtil.d(StringCipher.Decryptor.decrypt(new byte[]{}, new byte[]{}), StringCipher.Decryptor.decrypt(new byte[]{}, new byte[]{ (byte) 159, (byte) 212 }) + oaid);
      return new AdIdInfo(oaid, false);
    }

    LogUtil.d(StringCipher.Decryptor.decrypt(new byte[]{}, new byte[]{ (byte) 197, (byte) 10 }),
        StringCipher.Decryptor.decrypt(new byte[]{}, new byte[]{ (byte) 189, (byte) 36 }));
    return null;
  }
}
