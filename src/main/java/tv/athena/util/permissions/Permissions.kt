package tv.athena.util.permissions

import android.Manifest

/**
 * Runtime permission names and their groups.
 */
object Permissions {

    /**
     * Each constant holds the platform permission name string from Manifest.permission.
     */
    val readCalendar = Manifest.permission.READ_CALENDAR
    val writeCalendar = Manifest.permission.WRITE_CALENDAR

    val camera = Manifest.permission.CAMERA

    val readContacts = Manifest.permission.READ_CONTACTS
    val writeContacts = Manifest.permission.WRITE_CONTACTS
    val accounts = Manifest.permission.GET_ACCOUNTS

    val fineLocation = Manifest.permission.ACCESS_FINE_LOCATION
    val coarseLocation = Manifest.permission.ACCESS_COARSE_LOCATION

    val recordAudio = Manifest.permission.RECORD_AUDIO
    val readPhoneState = Manifest.permission.READ_PHONE_STATE
    val callPhone = Manifest.permission.CALL_PHONE
    val readCallLog = Manifest.permission.READ_CALL_LOG
    val writeCallLog = Manifest.permission.WRITE_CALL_LOG
    val addVoicemail = Manifest.permission.ADD_VOICEMAIL
    val useSip = Manifest.permission.USE_SIP
    /**
     * PROCESS_OUTGOING_CALLS is deprecated in newer platform levels but is still grouped with the
     * phone permissions.
     */
    val processOutgoingCalls = Manifest.permission.PROCESS_OUTGOING_CALLS

    val bodySensors = Manifest.permission.BODY_SENSORS

    val sendSms = Manifest.permission.SEND_SMS
    val receiveSms = Manifest.permission.RECEIVE_SMS
    val readSms = Manifest.permission.READ_SMS
    val receiveWapPush = Manifest.permission.RECEIVE_WAP_PUSH
    val receiveMms = Manifest.permission.RECEIVE_MMS

    /**
     * On newer platform levels the storage permissions are replaced by scoped storage, so
     * requesting them may have no effect.
     */
    val readExternalStorage = Manifest.permission.READ_EXTERNAL_STORAGE
    val writeExternalStorage = Manifest.permission.WRITE_EXTERNAL_STORAGE

    /**
     * Each group is a private array, so nothing outside this object can read it.
     */
    object PermissionGroups {
        /**
         * Calendar permissions, used to read and write calendars
         */
        private val calendarPermissions = arrayOf(readCalendar, writeCalendar)

        /**
         * Camera permissions
         */
        private val cameraPermissions = arrayOf(camera)

        /**
         * Contacts permissions, used to read and write contacts and get accounts
         */
        private val contactsPermissions = arrayOf(readContacts, writeContacts, accounts)

        /**
         * Location permissions, used to get fine or coarse location
         */
        private val locationPermissions = arrayOf(fineLocation, coarseLocation)

        /**
         * Microphone permissions, used to record audio
         */
        private val microphonePermissions = arrayOf(recordAudio)

        /**
         * Phone permissions, used to read, edit, and handle calls
         */
        private val phonePermissions = arrayOf(
                readPhoneState, callPhone, readCallLog, writeCallLog, addVoicemail, useSip,
                processOutgoingCalls)

        /**
         * Sensor permissions, used to get body sensor data
         */
        private val sensorPermissions = arrayOf(bodySensors)

        /**
         * SMS permissions, used to send and receive messages
         */
        private val smsPermissions = arrayOf(sendSms, receiveSms, readSms, receiveWapPush,
                receiveMms)

        /**
         * Storage permissions, used to read and write to external storage
         */
        private val storagePermissions = arrayOf(readExternalStorage, writeExternalStorage)
    }

}
