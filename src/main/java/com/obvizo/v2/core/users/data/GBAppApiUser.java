/*
 * Holds the signed-in user's profile as one process-wide instance, filled either from a server
 * JSON response or from a cached serialized copy. Both refreshUserFromJson and restoreFromCache
 * start with resetUser, so each load replaces the whole profile rather than merging into it.
 * Readers use getters and lookup helpers, and the lookup helpers treat an absent map as a
 * permissive default. Most setters are private, so outside code changes state only through those
 * two loaders, resetUser, setProfilePictureUrl and setAllowUser.
 */
package com.obvizo.v2.core.users.data;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GBAppApiUser implements Serializable {
	
	private static final long serialVersionUID = 522873063618622889L;
	
	private static final String TAG = GBAppApiUser.class.getSimpleName();

    /**
     * Static, so it is not part of the serialized form. A deserialized copy is a separate object
     * whose fields reach this one only through restoreFromCache.
     */
    private static GBAppApiUser mInstance;

    private String mGBUserId = null;
    private boolean mHasPassword = false;
    private String mLogin = null;
    private String mPassword = null;
    private String mProfileUrl = null;
    private String mUsername = null;
    private String mName = null;
    private String mPhotoUrl = null;
    private String mProfileCoverUrl = null;
    /**
     * Maps a social service name to an account URL, built from attribs.socialAccountsUrl. It stays
     * null when that key was absent.
     */
    private Map<String, String> mAccountsMap = null;
    /**
     * Maps each intern key to its "value" entry. Intern entries without a "value" are left out.
     */
    private Map<String, String> mInternAttribs = null;
    /**
     * Raw text of the whole intern object, kept beside the map so getInternAttribsJson can rebuild
     * the full structure, including entries the map drops.
     */
    private String mInternAttribsJson = null;
    /**
     * Maps a section id to a flag string, taken from the top-level authorization object and
     * consulted by hasAuthorizationForSection.
     */
    private Map<String, String> mAuthorizations = null;
    private String mGender = null;
    private String mBirthdate = null;
    private String mLanguage = null;
    private String mLocalization = null;
    private String mEmail = null;
    /**
     * -1 marks an unknown count. The JSON loader never sets it, so it changes only through
     * restoreFromCache.
     */
    private int mNbConnections = -1;
    private String mDisplayName = null;
    private String mDescription = null;
    private String mLocation = null;
    /**
     * String flag read by getAllowUser. The default "1" reads as allowed.
     */
    private String mAllowUser = "1";

    // ======================================================================
    // == Singleton
    // ======================================================================
    public static synchronized GBAppApiUser instance() {
        // The synchronized method keeps concurrent first calls from building two instances.
        if (mInstance == null) {
            mInstance = new GBAppApiUser();
        }
        return mInstance;
    }

    private GBAppApiUser() {}
    
    
    // ======================================================================
    // == Initialization
    // ======================================================================
    public void resetUser() {
        // These values must match the field initializers, since both loaders rely on this reset to
        // clear what the previous user left. A new field needs a line here too.
        mGBUserId       = null;
        mHasPassword    = false;
        mLogin          = null;
        mPassword       = null;
        mProfileUrl     = null;
        mUsername       = null;
        mName           = null;
        mPhotoUrl       = null;
        mProfileCoverUrl 	= null;
        mAccountsMap    = null;

        mGender         = null;
        mBirthdate      = null;
        mLanguage       = null;
        mLocalization   = null;
        mEmail          = null;
        mNbConnections  = -1;
        mDisplayName    = null;
        mDescription    = null;
        mLocation    	= null;
        mInternAttribs 	= null;
        mInternAttribsJson = null;
        mAuthorizations = null;
        mAllowUser = "1";
        setUserIdForInstabug(null);
    }

    public void refreshUserFromJson(JSONObject usersListJson) {
        // Clearing first means a key missing from the response leaves its field at the default
        // instead of keeping the previous user's value. Username, name, gender, birthdate, cover
        // URL and connection count are never read from JSON, so after this call they always hold
        // reset values.
        resetUser();
        if (usersListJson.has("userId")) {
            // isValid depends on this id, so a response without userId leaves the instance
            // invalid.
            this.mGBUserId = usersListJson.optString("userId" ,null);
            setUserIdForInstabug(this.mGBUserId);
        }
        if (usersListJson.has("hasPasswd")) {
            this.mHasPassword = usersListJson.optBoolean("hasPasswd" ,false);
        }
        if (usersListJson.has("login")) {
            this.mLogin = usersListJson.optString("login", null);
        }
        if (usersListJson.has("lg")) {
            this.mLanguage = usersListJson.optString("lg", null);
        }
        if (usersListJson.has("urlProfil")) {
            this.mProfileUrl = usersListJson.optString("urlProfil", null);
        }
        if (usersListJson.has("urlPhoto")) {
            this.mPhotoUrl = usersListJson.optString("urlPhoto", null);
        }
        if (usersListJson.has("email")) {
            this.mEmail = usersListJson.optString("email", null);
        }
        // The top-level location fills mLocalization, while attribs.location below fills
        // mLocation; the two are separate fields.
        if (usersListJson.has("location")) {
            this.mLocalization = usersListJson.optString("location", null);
        }
        if (usersListJson.has("attribs")) {
			try {
				// getJSONObject throws if attribs is not an object, which skips every attribute
				// below and leaves them at reset values.
				JSONObject attributes = usersListJson.getJSONObject("attribs");
				// Missing attribute keys give empty strings here, not null as for the top-level
				// fields. A missing allowContact keeps "1".
				this.mDisplayName = attributes.optString("displayName", "");
				this.mDescription = attributes.optString("description", "");
				this.mLocation = attributes.optString("location", "");
				this.mAllowUser = attributes.optString("allowContact", "1");

				// Each helper catches its own JSONException, so a malformed social block cannot
				// stop the intern attributes from loading.
				retrieveSocialAccounts(attributes);
                retrieveInternAttribs(attributes);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (usersListJson.has("authorization")) {
			try {
				JSONObject authorizations = usersListJson.getJSONObject("authorization");
				// The map exists before iteration starts, so if getString fails on one key, the
				// map keeps the entries already added and the rest are dropped. For
				// {"news":"0","shop":"1"} it holds both entries.
				this.mAuthorizations = new HashMap<String, String>();
				Iterator<String> keys = authorizations.keys() ;
				while (keys.hasNext()) {
					String s = keys.next() ;
					this.mAuthorizations.put(s, authorizations.getString(s));
				}
			} catch (JSONException e) {
				GBLog.e(TAG, e.getMessage(), e);
			}
		}
    }

	/**
	 * Copies every key of socialAccountsUrl into a fresh map, one service name to one URL string.
	 * A non-object value or a non-string entry throws and is caught here, leaving the map null or
	 * partly filled.
	 */
	private void retrieveSocialAccounts(JSONObject attributes) {
		try {
			if (attributes.has("socialAccountsUrl")) {
				JSONObject socialAccounts = attributes.getJSONObject("socialAccountsUrl");
				this.mAccountsMap = new HashMap<String, String>();
				Iterator<String> keys = socialAccounts.keys() ;
				while (keys.hasNext()) {
					String s = keys.next() ;
					this.mAccountsMap.put(s, socialAccounts.getString(s));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * Entries of the intern object are themselves objects. For
     * {"a":{"value":"x"},"b":{"label":"y"}} the map gets a=x only, while mInternAttribsJson keeps
     * both entries. The string is stored before the entries are parsed, so an entry that is not an
     * object ends the loop with the string complete but the map partial.
     */
    private void retrieveInternAttribs(JSONObject appSpecific) {
        try {
            if (appSpecific.has("intern")) {
                JSONObject internalAttribsJson = appSpecific.getJSONObject("intern");
                mInternAttribsJson = internalAttribsJson.toString();
                mInternAttribs = new HashMap<String, String>();
                Iterator<String> keys = internalAttribsJson.keys() ;
                while (keys.hasNext()) {
                    String inKey = keys.next() ;
                    JSONObject attrib = internalAttribsJson.getJSONObject(inKey);
                    if (attrib.has("value")) {
                        String value = attrib.optString("value", "");
                        this.mInternAttribs.put(inKey, value);
                    }
                }
            }
        } catch (JSONException e) {
        	e.printStackTrace();
        }
    }

    /**
     * Resets this instance, then copies each field from the cached user through the setters. Maps
     * are assigned by reference, so the cached object and this instance share them afterwards.
     */
    public void restoreFromCache(GBAppApiUser cachedUser) {
        resetUser();
        setGBUserId(cachedUser.getGBUserId());
        setLogin(cachedUser.getLogin());
        setPassword(cachedUser.getPassword());
        setProfileUrl(cachedUser.getProfileUrl());
        setUsername(cachedUser.getUsername());
        setName(cachedUser.getName());
        setHasPassword(cachedUser.hasPassword());
        setProfilePictureUrl(cachedUser.getProfilePictureUrl());
        setProfileCoverUrl(cachedUser.getProfileCoverUrl());
        setAccountsMap(cachedUser.getAccountsMap());
        setGender(cachedUser.getGender());
        setBirthdate(cachedUser.getBirthdate());
        setLanguage(cachedUser.getLanguage());
        setLocalization(cachedUser.getLocalization());
        setEmail(cachedUser.getEmail());
        setNbConnections(cachedUser.getNbConnections());
        setDisplayName(cachedUser.getDisplayName());
        setAllowUser(cachedUser.getAllowUserString());
        setDescription(cachedUser.getDescription());
        setLocation(cachedUser.getLocation());
        setInternAttribsJson(cachedUser.getInternAttribsJsonAsString());
        setInternAttribs(cachedUser.getInternAttribs());
        setAuthorizations(cachedUser.getAuthorizations());
    }

    /**
     * A user counts as loaded once an id is set by either loader.
     */
    public boolean isValid() {
        return mGBUserId != null;
    }
    
    // ======================================================================
    // == Getters and Setters
    // ======================================================================
    public String getPassword() {
        return mPassword;
    }

    private void setPassword(String password) {
        this.mPassword = password;
    }

    public String getProfileUrl() {
        return mProfileUrl;
    }

    private void setProfileUrl(String profileUrl) {
        this.mProfileUrl = profileUrl;
    }

    public String getUsername() {
        return mUsername;
    }

    private void setUsername(String username) {
        this.mUsername = username;
    }

    public String getName() {
        return mName;
    }

    private void setName(String name) {
        this.mName = name;
    }

    public String getProfilePictureUrl() {
        return mPhotoUrl;
    }

    public void setProfilePictureUrl(String pictureUrl) {
        this.mPhotoUrl = pictureUrl;
    }
    
    public String getProfileCoverUrl() {
        return mProfileCoverUrl;
    }

	private void setProfileCoverUrl(String coverUrl) {
		this.mProfileCoverUrl = coverUrl;
	}
    
    private Map<String, String> getAccountsMap() {
        return mAccountsMap;
    }
    
    /**
     * A null service, no social block, or an unknown service all yield null.
     */
    public String getAccountUrlWithSocialService(String service) {
        if (service != null && mAccountsMap != null) {
            return mAccountsMap.get(service);
        }
        return null;
    }

	private void setAccountsMap(Map<String, String> accountsMap) {
		this.mAccountsMap = accountsMap;
	}
	
    public String getGender() {
        return mGender;
    }

    private void setGender(String gender) {
        this.mGender = gender;
    }

    public String getBirthdate() {
        return mBirthdate;
    }

    private void setBirthdate(String birthdate) {
        this.mBirthdate = birthdate;
    }

    public String getLanguage() {
        return mLanguage;
    }

    private void setLanguage(String language) {
        this.mLanguage = language;
    }

    public String getLocalization() {
        return mLocalization;
    }

    private void setLocalization(String localization) {
        this.mLocalization = localization;
    }

    public String getEmail() {
        return mEmail;
    }

    private void setEmail(String email) {
        this.mEmail = email;
    }

    public int getNbConnections() {
        return mNbConnections;
    }

    private void setNbConnections(int nbConnections) {
        this.mNbConnections = nbConnections;
    }

    public String getLogin() {
        return mLogin;
    }

    private void setLogin(String login) {
        this.mLogin = login;
    }

    public String getGBUserId() {
        return mGBUserId;
    }

    private void setGBUserId(String userId) {
        this.mGBUserId = userId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    private void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

    public String getDescription() {
        return mDescription;
    }

    private void setDescription(String description) {
        this.mDescription = description;
    }

    public Map<String, String> getInternAttribs() {
        return mInternAttribs;
    }

    private void setInternAttribs(Map<String, String> internAttribs) {
        this.mInternAttribs = internAttribs;
    }

    /**
     * Returns null when no intern block was loaded or when that id had no "value" entry.
     */
    public String getInternAttribWithId(String attribId) {
        String inValue = null;
        if (mInternAttribs != null) {
            inValue = mInternAttribs.get(attribId);
        }
        return inValue;
    }

    public String getLocation() {
        return mLocation;
    }

    private void setLocation(String location) {
        this.mLocation = location;
    }

	public boolean hasPassword() {
		return mHasPassword;
	}

	private void setHasPassword(boolean hasPassword) {
		this.mHasPassword = hasPassword;
	}
	
	private Map<String, String> getAuthorizations() {
		return mAuthorizations;
	}
	
	private void setAuthorizations(Map<String, String> authorizations) {
		this.mAuthorizations = authorizations;
	}
	
	/**
	 * With no authorization map, every section is allowed. Otherwise false comes only from a value
	 * that passes Utils.isStringValid and equals "0", so {"news":"0"} denies news and allows any
	 * other section.
	 */
	public boolean hasAuthorizationForSection(String sectionId) {
		if (mAuthorizations != null) {
			String authorized = mAuthorizations.get(sectionId);
			if (Utils.isStringValid(authorized) && authorized.contentEquals("0")) {
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	/**
	 * Follows the same rule as section authorization: only a valid "0" means not allowed. The
	 * default "1" and any other string mean allowed.
	 */
	public boolean getAllowUser() {
		return Utils.isStringValid(mAllowUser) && mAllowUser.contentEquals("0") ? false : true;
	}

	private String getAllowUserString() {
		return mAllowUser;
	}

	public void setAllowUser(String allowUser) {
		this.mAllowUser = allowUser;
	}

    private String getInternAttribsJsonAsString() {
        return mInternAttribsJson;
    }

    /**
     * Parses the stored text on each call, so changes to the returned object never reach the
     * stored string. Null or unparsable text falls into the catch and gives an empty object.
     */
    public JSONObject getInternAttribsJson() {
        try {
            return new JSONObject(mInternAttribsJson);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private void setInternAttribsJson(String internAttribsJson) {
        this.mInternAttribsJson = internAttribsJson;
    }

    private void setUserIdForInstabug(String userId) {
		// Intentionally does nothing.
	}
}
