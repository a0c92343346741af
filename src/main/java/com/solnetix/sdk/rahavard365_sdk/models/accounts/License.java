/*
 * Names a license and carries its list of Param entries; the list is returned as stored, and is
 * null when absent.
 */
package com.solnetix.sdk.rahavard365_sdk.models.accounts;

import java.util.List;

public class License {
    private String name;
    private List<Param> params;

    public List<Param> getParams() {
        return this.params;
    }

    public String getName() {
        return this.name;
    }
}
