/*
 * Holds six public string settings that are filled in by direct field assignment. toString lists
 * them under the label PayParam, which is the text to search for in logs, and unset fields print
 * as null.
 */
package com.yq.sdk.user.bean;

public final class AppConfigBeans {
    public String confirm;
    public String customer;
    public String community;
    public String close;
    public String quickGame;
    public String loginRealName;


    @Override
    public String toString(){
        return new StringBuilder()
                .append( "PayParam [confirm=" ).append(confirm)
                .append( ", customer=" ).append(customer)
                .append( ", community=" ).append(community)
                .append( ", close=" ).append(close)
                .append( ", quickGame=" ).append(quickGame)
                .append( ", loginRealName=" ).append(loginRealName)
                .append( "]" )
                .toString();
    }
}
