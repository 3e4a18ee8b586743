/*
 * Exercises LocalStore, which keeps the uucode, the tokens and the flags for the session and saves
 * them as JSON in the private file userInfo, read and written through CopyFile. CommonModule is
 * initialised with the application before each test, ahead of any store use. putState writes all
 * four session values, reload reads them back from the file, and put keeps whatever session the
 * file already holds beside the new key.
 */
package com.uu.account;

import static org.junit.Assert.assertEquals;

import com.uu.account.beans.AccountStatus;
import com.uu.common.CommonModule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The login session kept in the private file "userInfo": what one run stores the next run reads
 * back, and a logout empties it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

	@Before
	public void initCommon() {
		CommonModule.getInstance().init(RuntimeEnvironment.getApplication(), "uunavi", "UU", "1.0", "uuid");
	}

	@Test
	public void storedSessionIsReadBackFromTheFile() throws Exception {
		LocalStore store = new LocalStore();
		// Only the first test calls init; the other tests call putState and put without it.
		store.init();
		store.putState("u42", "access-1", "refresh-1", "1");

		// another run: memory starts empty and reload fills it from the file
		AccountStatus.getInstance().avatar = "";
		AccountStatus.getInstance().userName = "";
		new LocalStore().reload();

		// The values are read through the first instance after the second one reloaded the file.
		assertEquals("u42", store.get("uucode"));
		assertEquals("access-1", store.get("access_token"));
		assertEquals("refresh-1", store.get("refresh_token"));
		assertEquals("1", store.get("isRememberPassword"));
		// The file itself is parsed as JSON, so the token is checked on disk and not only in
		// memory.
		JSONObject file = new JSONObject(com.uu.common.util.CopyFile.readPrivateFile(RuntimeEnvironment.getApplication(), "userInfo"));
		assertEquals("access-1", file.getString("access_token"));
	}

	@Test
	public void logoutStateEmptiesTheSession() {
		LocalStore store = new LocalStore();
		store.putState("u42", "access-1", "refresh-1", "1");
		// Empty strings with flag 0 are the logged-out state; after reload get returns empty
		// strings, not null.
		store.putState("", "", "", "0");
		store.reload();

		assertEquals("", store.get("uucode"));
		assertEquals("", store.get("access_token"));
		assertEquals("0", store.get("isRememberPassword"));
	}

	@Test
	public void aFlagSetAfterTheOtherModuleLoggedInIsSavedWithItsSession() throws Exception {
		LocalStore store = new LocalStore();
		// Starts logged out, so any session found afterwards can only come from the file written
		// next.
		store.putState("", "", "", "0");
		// the main program's account module logs in and writes the shared file
		com.uu.common.util.CopyFile.writePrivateFile(RuntimeEnvironment.getApplication(), "userInfo",
				"{\"uucode\":\"u7\",\"access_token\":\"a7\",\"refresh_token\":\"r7\",\"isLogout\":\"0\",\"isRememberPassword\":\"1\"}");

		// After put, the file still holds the other module's uucode and refresh token next to the
		// new flag, so put does not write this store's empty session over them.
		store.put("isLogout", "1");

		JSONObject file = new JSONObject(com.uu.common.util.CopyFile.readPrivateFile(RuntimeEnvironment.getApplication(), "userInfo"));
		assertEquals("1", file.getString("isLogout"));
		assertEquals("u7", file.getString("uucode"));
		assertEquals("r7", file.getString("refresh_token"));
	}
}
