package com.galtador.mde.melody.collab.adm.common.net4j.object;

import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput;
import com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput;

import java.io.CharArrayWriter;
import java.io.IOException;

import org.eclipse.core.runtime.Assert;

/**
 * 
 * <p>
 * This simple object allows to, read, write an user data object's representation:</br>
 * Login + password non decoded representation (char array)</br>
 *
 */
public class UserDataObject implements IRemoteAdminObject {

	// ATTRIBUTES
	private String _userID;
	private char[] _password;
	
	
	// CONSTRUCTORS
	/**
	 * Hidden constructor
	 */
	@SuppressWarnings("unused")
	private UserDataObject() {
		super();
	}

	/** 
	 * Constructor for an user without password
	 * @param '{@link String userID}': the user's identifier (String)
	 */
	public UserDataObject(String userID) {
		super();
		_userID = userID;
		// The password is an empty array rather than null, so hasPassword() is false and
		// writePassword() sends a length of 0.
		_password = "".toCharArray();
	}
	
	/**
	 * Main constructor
	 * @param '{@link String userID}': the user's identifier (String), cannot be null
	 * @param 'password': a password represented by a char array
	 */
	public UserDataObject(String userID, char[] password) {
		super();
		// Only this constructor checks userID for null.
		Assert.isNotNull(userID);
		_userID = userID;
		// The array is stored as given, so later changes to the caller's array show through
		// getPassword().
		_password = password;
	}
	

	// METHODS
	/**
	 * Return the user identifier
	 * @return the user identifier
	 */
	final public String getUserID() {
		return _userID;
	}

	
	/**
	 * Return an aray of char related to password
	 * @return a char array embedding the password, can be null
	 * or empty. To check that, use hasPassword() method.
	 */
	final public char[] getPassword() {
		// Returns the stored array itself, not a copy.
		return _password;
	}

	/**
	 * Return a flag to determine if the password is set or not (null or empty)
	 * @return true if a non empty password is set
	 */
	final public boolean hasPassword() {
		if ((_password != null) && (_password.length > 0)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Read and return an {@link UserDataObject}. 
	 * @param '{@link IRemoteAdminDataInput in}' an {@link IRemoteAdminDataInput}, cannot be null otherwise, an null {@link UserDataObject} is returned.
	 * @return an valid {@link UserDataObject} if everything is ok, otherwise null.
	 */
	public static UserDataObject read(IRemoteAdminDataInput in) {
		UserDataObject result = null;
		if (in != null) {
			result = new UserDataObject();
			try {
				result = (UserDataObject) result.readValue(in);
			} catch (IOException exception) {
				result = null;
			}
		}
		return result;
	}

	// INTERFACE METHODS
	/* (non-Javadoc)
	 * @see com.galtador.mde.melody.collab.adm.common.net4j.object.IRemoteAdminObject#readValue(com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataInput)
	 */
	@Override
	public Object readValue(IRemoteAdminDataInput in) throws IOException {
		UserDataObject result = null;
		if (in != null) {
			// Java evaluates arguments left to right, so the user ID is read before the password,
			// in the order writeValue() writes them.
			result = new UserDataObject(	in.readString(),
											readPassword(in));			
		}
		
		return result;
	}

	/* (non-Javadoc)
	 * @see com.galtador.mde.melody.collab.adm.common.net4j.object.IRemoteAdminObject#writeValue(com.galtador.mde.melody.collab.adm.common.protocol.IRemoteAdminDataOutput)
	 */
	@Override
	public void writeValue(IRemoteAdminDataOutput out) throws IOException {
		if (out != null) {
			// user ID
			out.writeString(_userID);
			// password
			writePassword(out);
		}
	}

	// HELPERS
	/**
	 * Read a password raw representation and transform it to a char[]
	 * @param in, the remote admin data input
	 * @return a char array 
	 */
	private char[] readPassword(IRemoteAdminDataInput in) throws IOException {
		// Wire layout is an int length followed by that many chars. A length of 0 gives an empty
		// array, never null.
		int sz = in.readInt();
		// A negative length is rejected as an IOException, so read() returns null instead of
		// building a user.
		if (sz < 0) {
			throw new IOException("Invalid password length: " + sz);
		}
		CharArrayWriter pwd = new CharArrayWriter(); 
		for (int i=0; i < sz; i++) {
			pwd.write(in.readChar());
		}
		
		return pwd.toCharArray();
	}
	
	/**
	 * For transporting a new user we have to provide the password.
	 * But it's not possible to string represent this password by a simple
	 * new String(char[]).
	 * So the way to write password is to provide the length (0 or nb chars)
	 * and to iterate on char to char to write the entire password.
	 * @param out, the remote admin data output
	 */
	private void writePassword(IRemoteAdminDataOutput out) throws IOException {
		// Both a null and an empty password are sent as length 0. For "abc" the output is the int
		// 3, then 'a', 'b', 'c'.
		if (hasPassword()) {
			out.writeInt(_password.length);
			for (int i=0; i < _password.length; i++) {
				out.writeChar(_password[i]);
			}
		} else {
			out.writeInt(0);
		}
	}
}
