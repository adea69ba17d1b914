package tv.athena.auth.api

import android.net.Uri
import tv.athena.thirdparty.api.ThirdPartyProduct

/**
 * A class represents an user account.
 *
 * @property userId An unique id to represent an user account. 0 represents no logged-in user.
 * @property name Nickname of current user.
 * @property newUser True if this user is a new user.
 * @property headUrl Uri of head icon.
 * @property thirdPartyProduct Third party product if exists.
 * @property isAutoLogin True if this is a auto-logged in account.
 * @property thirdPartyAccessToken Third party request token
 */
class Account private constructor(builder: AccountBuilder) {
    /*
     * An unique id to represent an user account. 0 represents no logged-in user.
     */
    val userId: Long = builder.getUserId()
    /*
     * Nickname of current user.
     */
    val name: String = builder.getName()
    /*
     * True if this user is a new user.
     */
    val isNewUser: Boolean = builder.isNewUser()
    /*
     * Uri of head icon.
     */
    val headUrl: Uri = builder.getHeadUrl()
    /*
     * Third party product if exists.
     */
    val thirdPartyProduct: ThirdPartyProduct = builder.getThirdPartyProduct()
    /*
     * True if this is a auto-logged in account.
     */
    val isAutoLogin: Boolean = builder.isAutoLogin()
    /**
     * Third party access token
     */
    val thirdPartyAccessToken: String = builder.getThirdPartyAccessToken()
    /**
     * 0x00 = 未知
     * 0x01 = 男
     * 0x02 = 女
     */
    val gender: Int = builder.getGender()

    /**
     * True if this is a logged in account.
     */
    fun isLogin(): Boolean {
        // A userId of exactly 0 is the only value treated as logged out; any other value,
        // including a negative one, counts as logged in.
        return userId != 0L
    }

    /**
     * True if this is a third-party account.
     */
    fun hasThirdPartyProduct(): Boolean {
        // Only the NONE sentinel means no third party; the builder defaults to NONE, so an account
        // built without setting a product reports false here.
        return thirdPartyProduct != ThirdPartyProduct.NONE
    }

    /**
     * Equality compares six fields; thirdPartyAccessToken and gender are left out, so two accounts
     * that differ only in token or gender are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rather than using "is" keeps equals symmetric if a subclass ever
        // overrides it.
        if (javaClass != other?.javaClass) return false

        other as Account

        if (userId != other.userId) return false
        if (name != other.name) return false
        if (isNewUser != other.isNewUser) return false
        if (headUrl != other.headUrl) return false
        if (thirdPartyProduct != other.thirdPartyProduct) return false
        if (isAutoLogin != other.isAutoLogin) return false

        return true
    }

    /**
     * Hashes exactly the fields compared in equals, so equal accounts always produce equal hash
     * codes.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        // Each step multiplies the running value by 31 before adding the next field, so field
        // order changes the result; Int overflow simply wraps.
        result = 31 * result + name.hashCode()
        result = 31 * result + isNewUser.hashCode()
        result = 31 * result + headUrl.hashCode()
        result = 31 * result + thirdPartyProduct.hashCode()
        result = 31 * result + isAutoLogin.hashCode()
        return result
    }

    /**
     * The access token and gender are not printed, so logging an Account does not write the token
     * out.
     */
    override fun toString(): String {
        return "Account(userId=$userId, name='$name', isNewUser=$isNewUser, " +
                "headUrl='$headUrl', " +
                "thirdPartyProduct='$thirdPartyProduct', " +
                "autoLogin=$isAutoLogin)"
    }

    /**
     * This class used to build [Account] instance.
     */
    class AccountBuilder {

        /**
         * These defaults yield a logged-out account: userId 0, product NONE, empty strings and
         * Uri.EMPTY, so no property is ever null.
         */
        private var userId: Long = 0L
        private var name: String = ""
        private var newUser = false
        private var headUrl: Uri = Uri.EMPTY
        private var thirdPartyProduct: ThirdPartyProduct = ThirdPartyProduct.NONE
        private var autoLogin = false
        private var thirdPartyAccessToken: String = ""
        private var gender: Int = 0

        /**
         * Constructs an empty [AccountBuilder] instance.
         */
        constructor() : this(null)

        /**
         * Constructs an [AccountBuilder] instance.
         *
         * @param account Original [Account] from which to copy data.
         */
        constructor(account: Account?) {
            // A null account falls back to the same defaults as the fields above, which is why the
            // no-argument constructor can delegate here.
            userId = account?.userId ?: 0L
            name = account?.name ?: ""
            newUser = account?.isNewUser ?: false
            headUrl = account?.headUrl ?: Uri.EMPTY
            thirdPartyProduct = account?.thirdPartyProduct ?: ThirdPartyProduct.NONE
            autoLogin = account?.isAutoLogin ?: false
            // Copies the token and gender too, so a builder made from an account and rebuilt keeps
            // every field, including the two that equals ignores.
            thirdPartyAccessToken = account?.thirdPartyAccessToken ?: ""
            gender = account?.gender ?: 0
        }

        fun getUserId(): Long = userId

        fun setUserId(userId: Long) {
            this.userId = userId
        }

        /**
         * The with* forms return this builder for chaining; the set* forms change the same field
         * and return nothing.
         */
        fun withUserId(userId: Long): AccountBuilder = apply { this.userId = userId }

        fun getName(): String = name

        fun setName(name: String) {
            this.name = name
        }

        fun withName(name: String): AccountBuilder = apply { this.name = name }

        fun isNewUser(): Boolean = newUser

        fun withNewUser(newUser: Boolean): AccountBuilder = apply { this.newUser = newUser }

        fun setNewUser(newUser: Boolean) {
            this.newUser = newUser
        }

        fun getHeadUrl(): Uri = headUrl

        fun setHeadUrl(headUrl: Uri) {
            this.headUrl = headUrl
        }

        fun withHeadUrl(headUrl: Uri): AccountBuilder = apply { this.headUrl = headUrl }

        fun getThirdPartyProduct(): ThirdPartyProduct = thirdPartyProduct

        fun setThirdPartyProduct(thirdPartyProduct: ThirdPartyProduct) {
            this.thirdPartyProduct = thirdPartyProduct
        }

        fun withThirdPartyProduct(thirdPartyProduct: ThirdPartyProduct): AccountBuilder =
            apply { this.thirdPartyProduct = thirdPartyProduct }

        fun isAutoLogin(): Boolean = autoLogin

        fun setAutoLogin(autoLogin: Boolean) {
            this.autoLogin = autoLogin
        }

        fun withAutoLogin(autoLogin: Boolean): AccountBuilder =
            apply { this.autoLogin = autoLogin }

        fun getThirdPartyAccessToken(): String = thirdPartyAccessToken

        fun setThirdPartyAccessToken(thirdPartyAccessToken: String) {
            this.thirdPartyAccessToken = thirdPartyAccessToken
        }

        fun withThirdPartyAccessToken(thirdPartyAccessToken: String): AccountBuilder =
            apply { this.thirdPartyAccessToken = thirdPartyAccessToken }

        fun getGender(): Int = gender

        fun setGender(gender: Int) {
            this.gender = gender
        }

        fun withGender(gender: Int): AccountBuilder = apply { this.gender = gender }

        /**
         * Account reads every field from the builder at construction, so later changes to the
         * builder do not affect an account already built.
         */
        fun build(): Account = Account(this)

    }

    /**
     * Account features used to retrieve data from Bundle.
     */
    companion object {
        /**
         * The corresponding user id in [Bundle].
         */
        var userIdKey: String = "userId"
            /**
             * Readable from anywhere but assignable only inside Account, so the key names stay
             * fixed for callers.
             */
            private set
        /**
         * The corresponding name in [Bundle].
         */
        var nameKey: String = "name"
            private set
        /**
         * The corresponding newUser boolean flag in [Bundle].
         */
        var newUserKey: String = "new_user"
            private set
        /**
         * The corresponding head url in [Bundle].
         */
        var headUrlKey: String = "headUrl"
            private set
        /**
         * The corresponding third party product in [Bundle].
         */
        var thirdPartyProductKey: String = "third_party_product"
            private set
        /**
         * The corresponding auto login boolean flag in [Bundle]
         */
        var autoLoginKey: String = "auto_login"
            private set
        /**
         * The corresponding third party request token that need the app deal with extrally
         */
        var thirdPartyRequestTokenKey: String = "third_party_request_token"
            private set
        /**
         * The corresponding gender, same to Account.gender
         */
        var genderKey: String = "gender"
            private set
    }
}
