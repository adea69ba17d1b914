/*
 * Parses a JSON reply into three lists of bean objects, built from its accountList, userPropsList
 * and accountPeriodList arrays, alongside seq, uid, result and message. The constructor runs
 * parserResponse at once, and the getters just return the stored values. Each list is created
 * right before its array is read. If an exception is logged partway, earlier lists keep what was
 * parsed and lists not yet reached stay null. Missing arrays, empty arrays and null or non-object
 * entries never raise errors: they give empty lists or are skipped.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import com.yy.mobile.framework.revenuesdk.baseapi.log.RLog;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.IBaseJsonResponse;
import com.yy.mobile.framework.revenuesdk.gift.bean.AccountCurrencyInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.AccountPeriodInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.UserProps;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToInfoResponse implements IBaseJsonResponse {
    private String seq;
    private long uid;
    private int result;
    private String message;
    private List<AccountCurrencyInfo> accountList;
    private List<UserProps> userPropsList;
    private List<AccountPeriodInfo> accountPeriodList;

    public ToInfoResponse(String jsonStr) {
        parserResponse(jsonStr);
    }

    @Override
    public void parserResponse(String responseString) {
        try {
            JSONObject resObj = new JSONObject(responseString);
            seq = resObj.optString("seq", "");
            uid = resObj.optLong("uid", 0);
            // Unlike the multi-user gift response, a missing result key yields 0 here.
            result = resObj.optInt("result", 0);
            message = resObj.optString("message", "");
            accountList = new ArrayList<>();
            JSONArray jsonArray = resObj.optJSONArray("accountList");
            // The length check only skips an empty loop; an absent or empty array leaves
            // accountList empty, not null.
            if (null != jsonArray && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.optJSONObject(i);
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    if (null == obj) {
                        continue;
                    }
                    AccountCurrencyInfo currencyInfo = new AccountCurrencyInfo();
                    currencyInfo.currencyType = obj.optInt("currencyType", 0);
                    // amount and freezed are read as long, while accountFrozen and expireAmount
                    // are read as int.
                    currencyInfo.amount = obj.optLong("amount", 0);
                    currencyInfo.freezed = obj.optLong("freezed", 0);
                    currencyInfo.accountFrozen = obj.optInt("accountFrozen", 0);
                    currencyInfo.expireAmount = obj.optInt("expireAmount", 0);
                    currencyInfo.expireDate = obj.optString("expireDate", "");
                    accountList.add(currencyInfo);
                }
            }
            userPropsList = new ArrayList<>();
            JSONArray propsJsonArray = resObj.optJSONArray("userPropsList");
            if (null != propsJsonArray && propsJsonArray.length() > 0) {
                for (int i = 0; i < propsJsonArray.length(); i++) {
                    JSONObject prosObj = propsJsonArray.optJSONObject(i);
                    if (prosObj == null) {
                        continue;
                    }
                    // Each outer entry is one group: its appId plus its own nested array, also
                    // keyed "userPropsList", of items. For example,
                    // {"appId":3,"userPropsList":[{"propsId":7,"count":2}]} gives a UserProps with
                    // appId 3 and one PropsItem with propsId 7, count 2, expireCount 0 and
                    // expireDate "".
                    UserProps userProps = new UserProps();
                    userProps.appId = prosObj.optInt("appId", 0);
                    List<UserProps.PropsItem> propsItems = new ArrayList<>();
                    JSONArray propsItemArray = prosObj.optJSONArray("userPropsList");
                    if (null != propsItemArray && propsItemArray.length() > 0) {
                        for (int j = 0; j < propsItemArray.length(); j++) {
                            JSONObject itemObj = propsItemArray.optJSONObject(j);
                            if (itemObj == null) {
                                continue;
                            }
                            UserProps.PropsItem propsItem =
                                    new UserProps.PropsItem();
                            propsItem.propsId = itemObj.optInt("propsId", 0);
                            propsItem.count = itemObj.optInt("count", 0);
                            propsItem.expireCount = itemObj.optInt("expireCount", 0);
                            // With no default given, org.json returns the empty string for a
                            // missing expireDate, which matches the explicit "" used for account
                            // entries.
                            propsItem.expireDate = itemObj.optString("expireDate");
                            propsItems.add(propsItem);
                        }
                    }
                    // A group with no items still gets an empty item list and is still added.
                    userProps.propsItemList = propsItems;
                    userPropsList.add(userProps);
                }
            }
            accountPeriodList = new ArrayList<>();
            JSONArray accountPeriodArray = resObj.optJSONArray("accountPeriodList");
            if (null != accountPeriodArray && accountPeriodArray.length() > 0) {
                for (int i = 0; i < accountPeriodArray.length(); i++) {
                    JSONObject jsonObject = accountPeriodArray.optJSONObject(i);
                    if (jsonObject == null) {
                        continue;
                    }
                    int currencyType = jsonObject.optInt("currencyType", 0);
                    // amount is read as int here, whereas account entries read amount as long;
                    // startTime and endTime are longs that default to 0.
                    int amount = jsonObject.optInt("amount", 0);
                    long startTime = jsonObject.optLong("startTime", 0);
                    long endTime = jsonObject.optLong("endTime", 0);
                    AccountPeriodInfo accountPeriodInfo =
                            new AccountPeriodInfo(currencyType, amount, startTime, endTime);
                    accountPeriodList.add(accountPeriodInfo);
                }
            }


        } catch (Exception e) {
            RLog.error("ToInfoResponse", "parserResponse error.", e);
        }
    }

    public String getSeq() {
        return seq;
    }

    public long getUid() {
        return uid;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    /**
     * These getters return the internal lists directly, or null if parsing stopped before that
     * list was created.
     */
    public List<AccountCurrencyInfo> getAccountList() {
        return accountList;
    }

    public List<UserProps> getUserPropsList() {
        return userPropsList;
    }

    public List<AccountPeriodInfo> getAccountPeriodList() {
        return accountPeriodList;
    }


}
