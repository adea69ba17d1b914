package com.yy.yylogger.scope;

import java.util.List;

/** What part of the logs an upload takes: its kind and its values. */
public interface IScope {
    /**
     * Logger logs name(), not these values, when a unicast for its service arrives.
     */
    List<String> scopes();

    String name();
}
