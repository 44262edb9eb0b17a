/*
 * Gathers the optional payload pieces a response can carry in one class: token, customer,
 * purchase, content lists, a contestant, chat room and message data, a reward and flags. Any
 * object field stays null when its piece is absent. Fields marked with @SerializedName are bound
 * by Gson to those JSON keys. The getters and setters only read and write the same public fields.
 */
package com.jaltanex.sherlynchopra.models;

import com.jaltanex.sherlynchopra.shoutouts.GreetingsList;
import com.jaltanex.sherlynchopra.util.Purchase;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    public Purchase getPurchase() {
        return purchase;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    @SerializedName("purchase")
    @Expose
    public Purchase purchase;

    @SerializedName("token")
    @Expose
    public String token;

    public UserData getCustomer() {
        return customer;
    }

    public void setCustomer(UserData customer) {
        this.customer = customer;
    }

    @SerializedName("customer")
    @Expose
    public UserData customer;
    @SerializedName("registered")
    @Expose
    public Boolean registered;

    @SerializedName("paginate_data")
    @Expose
    public PaginateData paginateData;
    @SerializedName("list")
    @Expose
    public List<BucketInnerContent> list = null;
    /**
     * otherContentants maps the JSON key other_contentants and is separate from other_contents
     * below, though both hold BucketInnerContent lists.
     */
    @SerializedName("other_contentants")
    @Expose
    public List<BucketInnerContent> otherContentants = null;
    @SerializedName("contestant")
    @Expose
    public BucketInnerContent contestant;
    @SerializedName("content")
    @Expose
    public BucketInnerContent content;
    @SerializedName("directline_room_id")
    @Expose
    public String directlineRoomId;
    @SerializedName("mobile_otp_id")
    @Expose
    public String mobile_otp_id;

    @SerializedName("info")
    @Expose
    public String info;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Boolean getRegistered() {
        return registered;
    }

    public void setRegistered(Boolean registered) {
        this.registered = registered;
    }


   /**
    * paginate uses the Paginate type nested in GreetingsList.Data and is separate from
    * paginateData, which uses PaginateData under the key paginate_data.
    */
   @SerializedName("paginate")
    @Expose
    public GreetingsList.Data.Paginate paginate;


    public List<BucketInnerContent> getChildren() {
        return children;
    }

    public void setChildren(List<BucketInnerContent> children) {
        this.children = children;
    }

    @SerializedName("children")
    @Expose
    public List<BucketInnerContent> children = null;

    public BucketInnerContent getContent() {
        return content;
    }

    public void setContent(BucketInnerContent content) {
        this.content = content;
    }

    public List<BucketInnerContent> getOther_contents() {
        return other_contents;
    }

    public void setOther_contents(List<BucketInnerContent> other_contents) {
        this.other_contents = other_contents;
    }

    @SerializedName("other_contents")
    @Expose
    public List<BucketInnerContent> other_contents = null;

    public ChatMessage system_message;

    public BucketInnerContent getContestant() {
        return contestant;
    }

    public void setContestant(BucketInnerContent contestant) {
        this.contestant = contestant;
    }

    public List<BucketInnerContent> getOtherContentants() {
        return otherContentants;
    }

    public void setOtherContentants(List<BucketInnerContent> otherContentants) {
        this.otherContentants = otherContentants;
    }

    public List<BucketInnerContent> getList() {
        return list;
    }

    public void setList(List<BucketInnerContent> list) {
        this.list = list;
    }

    public PaginateData getPaginateData() {
        return paginateData;
    }

    public void setPaginateData(PaginateData paginateData) {
        this.paginateData = paginateData;
    }

    public MessageRoom message_room;

    public ChatMessage chat_message;

    /**
     * send_message is a primitive and reads false when absent, while new_user is a Boolean and
     * stays null, so only new_user can tell a missing value from false.
     */
    public boolean send_message;

    public Boolean new_user;
    public Reward reward;

}
