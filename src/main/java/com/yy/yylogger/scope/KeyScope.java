/*
 * Scope named "keys" whose list starts empty; scopes returns the same list each time, so changes
 * callers make to it persist.
 */
package com.yy.yylogger.scope;

import java.util.ArrayList;
import java.util.List;

public class KeyScope implements IScope {
    private List<String> keyList = new ArrayList<>();

    @Override
    public List<String> scopes() {
        return keyList;
    }

    @Override
    public String name() {
        return "keys";
    }
}
