/*
 * Declares the login entry points: credit, password, SMS, third-party and QR flows, plus phone,
 * email and password management. Each request method returns an int and takes a callback interface
 * matching its flow, while getOtp and getServiceToken return byte arrays directly.
 */
package com.yy.platform.loginlite;

public interface IAuthCore
{
    void setHiidoMetricsApi(ILoginliteListener.ILoginliteHiidoMetricsStatisApi api);

    byte[] getOtp(String destAppId);
    byte[] getServiceToken();

    int passwordLogin(String account, String password, String extra,
            IPasswordLoginCallback callback);

    int creditLogin(long uid, ICreditLoginCallback callback);

    int smsLogin(String phoneId, String verifyCode, String extra, ISmsLoginCallback callback);

    int smsRegister(String phoneId, String verifyCode, String password,
            ISmsRegisterCallback callback);

    int smsModifyPwd(String phone, String verifyCode, String pwd, ISmsModifyPwdCallback callback);

    /**
     * Takes the phone as a long, whereas bindThirdToken takes it as a String along with both a
     * nationCode and an int countryCode.
     */
    int bindMobilePhone(String nationCode, long phone, String verifyCode,
                        IBindMobilePhoneCallback callback);

    int thirdLogin(String third_id, String third_token, int third_type,
                   String nickName, String avatar, String extra, IThirdLoginCallback callback);

    int bindThirdToken(String nationCode, String phone, int countryCode, String third_id, String third_token,
                       String nickName, String avatar, String extra, IThirdLoginCallback callback);

    int registerByVerifyCode(String phone, String verifyCode, String pwd, String extra,
                             IAuthInfoCallBack callback);

    int getSms(String phone, String zone_name, String getSmsType, String pwd, IGetSmsCallback callback);

    int modifyPwdByVerifyCode(String phone, String verifyCode, String pwd, String extra,
                              IBaseCallBack callback);

    int getEmailVerifyCode(String email, String getEmailCodeType, int nationCode, String pwd,
                           IBaseCallBack callback);

    int verifyEmailCode(String email, String verifyCode, int countryCode, String verifyType,
                        IBaseCallBack callBack);

    void logout(boolean clearCreditFlag);

    /**
     * The three QR steps share the yyuid and scanned code arguments and differ in their callback
     * type.
     */
    int qrScan(long yyuid, String scannedQRCode, IQrScanCallback callback);
    int qrAuthConfirm(long yyuid, String scannedQRCode, IQrConfirmCallback callback);
    int qrAuthCancel(long yyuid, String scannedQRCode, IQrCancelCallback callback);
}
