/*
 * Keeps login credentials in a local SQLite table, one row per login name, with the password and
 * user ID stored encrypted. save writes or overwrites a row, and the getters read it back. Values
 * use PBEWithMD5AndDES from the BC provider, with the login name as password and the device's
 * ANDROID_ID as salt. A stored value therefore decrypts only with the same login name on the same
 * device.
 */
package com.garretor.security;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.Settings;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class LoginAuthHelper extends SQLiteOpenHelper {

	public static final String TABLE_NAME = "BaseConfig";
    /**
     * Kept so encrypt and decrypt can read ANDROID_ID through the content resolver.
     */
    private Context context;

	public LoginAuthHelper(Context context) {
		// Opens database GlobalConfig at version 2; onUpgrade does nothing, so a database at an
		// older version keeps its table unchanged.
		super(context, "GlobalConfig", null, 2);
        this.context = context;
	}

	public LoginAuthHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                           int version) {
        super(context, name, factory, version);
        this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column A holds the login name and is the primary key, B the encrypted password, and C
		// the encrypted user ID, all as Base64 text.
		String sql = "Create table " + TABLE_NAME + "(A text primary key,"+ "B text," + "C text "+"" + ");";  
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public boolean save(String loginName,String pwd,long userID){
		ContentValues cv = new ContentValues();  
		cv.put("A", loginName);
		cv.put("B", encrypt(pwd, loginName.toCharArray()));
		cv.put("C", encrypt(Long.toString(userID), loginName.toCharArray()));
		try {
			// Any SQLiteException from the insert, not only a duplicate key, leads to an update of
			// the row whose A equals loginName.
			getWritableDatabase().insertOrThrow(TABLE_NAME, null, cv);
		} catch (SQLiteException se) {
			// row already exists: update it instead
			cv.remove("A");
			getWritableDatabase().update(TABLE_NAME, cv, " A = ?", new String[] { loginName });
		}
		// Returns true whenever no exception escapes, even when the update matches no row.
		return true;
	}

	public String getPwd(String loginName){
		String password = null;
        // A null or empty name gives an empty string, while a name with no row gives null.
        if (loginName == null || loginName.isEmpty()) {
            password = "";
        }
		else {
            SQLiteDatabase db = getReadableDatabase();
            String[] cols = new String[]{"B"};
            String[] args = new String[]{loginName};
            Cursor cursor = db.query(TABLE_NAME, cols, "A=?", args, null, null,
                    null, null);
            if (cursor != null) {
                String pwd = null;
                if (cursor.moveToNext())
                    pwd = cursor.getString(0);
                cursor.close();
                if (pwd != null) {
                    password = decrypt(pwd, loginName.toCharArray());
                }
            }
        }
		return password;
	}

	public long getUserId(String loginName){
		// Stays 0 when no row matches or C is null.
		long userID = 0;
		SQLiteDatabase db = getReadableDatabase();
		String[] cols = new String[]{"C"};
		String[] args = new String[]{loginName};
		Cursor cursor = db.query(TABLE_NAME, cols, "A=?", args, null, null,
								 null, null);
		if (cursor != null){
			String ID = null;
			if (cursor.moveToNext())
				ID = cursor.getString(0);
			cursor.close();
			if (ID != null) {
				// C holds the decimal text of the ID, so saving userID 42 stores the encrypted
				// form of "42", and this line parses it back to 42L.
				userID = Long.parseLong(decrypt(ID, loginName.toCharArray()));
			}

		}

		return userID;
	}

    public List<String> getAllLoginName(){
        List<String> loginNames = new ArrayList<String>();
        SQLiteDatabase db = getReadableDatabase();
        String[] cols = new String[]{"A"};
        // Lists every stored login name in query order, or returns an empty list when the table is
        // empty.
        Cursor cursor = db.query(TABLE_NAME, cols, null, null, null,
                            null, null, null);
        if (cursor != null){
            while (cursor.moveToNext()){
                    String name = cursor.getString(0);
                    loginNames.add(name);
            }
            cursor.close();
        }
        return loginNames;
    }
	@Override
	public synchronized void close() {
		super.close();
	}

    protected static final String UTF8 = "utf-8";

    /**
     * 根据密钥 密码加密内容
     * @param dataStr  要加密的内容
     * @param passwordChar  加密的密码
     * @return   加密之后的Base64编码的字符串
     */
    protected String encrypt(String dataStr, char[] passwordChar) {
        try {
            // A null input is encrypted as zero bytes rather than rejected.
            byte[] data = dataStr != null ? dataStr.getBytes(UTF8) : new byte[0];
            String method = "PBEWithMD5AndDES";
            SecretKeyFactory factory = SecretKeyFactory.getInstance(method, "BC");
            SecretKey key = factory.generateSecret(new PBEKeySpec(passwordChar));
            Cipher cipher = Cipher.getInstance(method, "BC");
            // The salt is the UTF-8 bytes of the ANDROID_ID string, with 20 iterations; decrypt
            // must use identical parameters, or doFinal fails.
            cipher.init(Cipher.ENCRYPT_MODE, key,
                    new PBEParameterSpec(
                            Settings.Secure.getString(context.getContentResolver(),
                                    Settings.Secure.ANDROID_ID).getBytes(UTF8), 20));
            return new String(Base64.encode(cipher.doFinal(data), Base64.NO_WRAP), UTF8);
        } catch (Exception e) {
            // Every failure, including an unavailable provider or algorithm, is rethrown
            // unchecked, so save and the getters surface a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    /**
     * 根据密钥对从加密字符串进行解密
     */
    protected String decrypt(String dataStr, char[] passwordChar) {
        try {
            byte[] data = dataStr != null ? Base64.decode(dataStr, Base64.DEFAULT) : new byte[0];
            String method = "PBEWithMD5AndDES";
            SecretKeyFactory factory = SecretKeyFactory.getInstance(method, "BC");
            SecretKey key = factory.generateSecret(new PBEKeySpec(passwordChar));
            Cipher cipher = Cipher.getInstance(method, "BC");
            cipher.init(Cipher.DECRYPT_MODE, key,
                    new PBEParameterSpec(
                            Settings.Secure.getString(context.getContentResolver(),
                                    Settings.Secure.ANDROID_ID).getBytes(UTF8), 20));
            // Decrypting with another login name or on another device either fails here or yields
            // different bytes; a failure is rethrown as a RuntimeException.
            return new String(cipher.doFinal(data), UTF8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


}
