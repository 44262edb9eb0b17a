/*
 * Shows a paid one-to-one chat screen: it loads paginated message history, lets a logged-in user
 * send text messages that cost coins, and shows fixed welcome messages to logged-out users. On
 * creation it reads the bucket arguments, binds views, wires listeners and then calls callApi,
 * which either subscribes the user to get a room id or loads page one of the history. The room id
 * is kept in shared preferences and in the roomId field. getChatHistory copies it into the field,
 * and both later page loads and postMessage send that field, so history must load before either.
 * Scrolling toward older messages advances currentPage and, after a short delay on the main
 * thread, fetches that page; isLoadingPage and is_LastPage stop the scroll listener from asking
 * twice or going past the end.
 */
package com.jaltanex.sherlynchopra.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jaltanex.sherlynchopra.R
import com.jaltanex.sherlynchopra.RazrApplication
import com.jaltanex.sherlynchopra.activity.HomeScreen
import com.jaltanex.sherlynchopra.adapter.AdapterDirectLine
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo
import com.jaltanex.sherlynchopra.interfaces.PaginationAdapterCallback
import com.jaltanex.sherlynchopra.models.BucketDetails
import com.jaltanex.sherlynchopra.models.BucketInnerContent
import com.jaltanex.sherlynchopra.models.HomePageResponse
import com.jaltanex.sherlynchopra.retrofit.PostApiClient
import com.jaltanex.sherlynchopra.retrofit.RestCallBack
import com.jaltanex.sherlynchopra.utils.MoEngageUtil
import com.jaltanex.sherlynchopra.utils.ReversePaginationScrollListeners
import com.jaltanex.sherlynchopra.utils.Utils

import retrofit2.Response

/**
 * Hosts the chat list and composer, and implements PaginationAdapterCallback so the adapter's
 * retry control can ask it for the pending page again.
 */
class FragmentDirectLine : Fragment(), PaginationAdapterCallback {
    private var BUCKET_ID: String? = null
    private var BUCKET_TYPE: String? = null
    private var BUCKET_NAME: String? = null
    private lateinit var rcvChats: RecyclerView
    private lateinit var adapterDirectLine: AdapterDirectLine
    private lateinit var llm: LinearLayoutManager
    /**
     * Reported to the scroll listener as the total page count. It starts at 5 and is replaced by
     * paginate.lastPage from the first page.
     */
    private var lastPageIndex = 5
    private val TOTAL_PAGES = 5
    /**
     * Becomes true once the loaded page equals the server's last page; the scroll listener then
     * stops requesting older pages.
     */
    private var is_LastPage = false
    /**
     * Set when a page request starts. It is cleared only by a successful page response or a fresh
     * first load, so a failed request leaves paging paused until a retry.
     */
    private var isLoadingPage = false
    /**
     * Page number sent as "page": 1 for the first load, and advanced by one before each request
     * for an older page.
     */
    private var currentPage = 1
    /**
     * Read from shared preferences when the instance is constructed, defaulting to an empty
     * string; sent with the subscribe and post calls.
     */
    private var token: String? = PPSharedPreference.getInstance().sharedPreferences.getString("auth_token", "")
    /**
     * Filled from the stored room_id in getChatHistory and empty until then.
     */
    private var roomId: String = ""
    /**
     * Default character limit, replaced in intializeView when the artist config supplies one.
     */
    private var maxMsgLength = 500
    /**
     * -1 means no coin price came from the config, and both updateUi and the send click treat that
     * as sending unavailable; 0 also disables the send control in updateUi.
     */
    private var coinsPerMessage = -1
    private lateinit var edtMessage: EditText
    private lateinit var txtMsgSize: TextView
    private lateinit var txtSendCoins: TextView
    private lateinit var llySendMsg: RelativeLayout
    /**
     * True while a post is in flight; set and cleared only through UpdateCoinsTextUi.
     */
    private var isSendingMsg = false
    private var screenName = "Home Direct Line Screen"
    private lateinit var pb_direct: ProgressBar
    private lateinit var ivSend: ImageView
    private lateinit var ivArmsCoins: ImageView
    private lateinit var llyCoinsText: LinearLayout
    private lateinit var pbCoinsText: ProgressBar
    private lateinit var main_view: RelativeLayout
    private lateinit var mContext: Context
    /**
     * Bound to the main looper, so the delayed page load runs on the UI thread, where the adapter
     * is changed.
     */
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var errorProgressBar: ProgressBar
    private lateinit var btnErrorRetry: Button
    private lateinit var layoutNoInternet: LinearLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An attached activity is required here, otherwise this throws NullPointerException; every
        // later toast, network check and adapter call uses this context.
        mContext = activity ?: throw NullPointerException()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The arguments come from getInstance; creating the fragment without them fails at the !!
        // assertion.
        BUCKET_ID = arguments!!.getString("BUCKET_ID")
        BUCKET_TYPE = arguments!!.getString("BUCKET_TYPE")
        BUCKET_NAME = arguments!!.getString("BUCKET_NAME")
        // A BUCKET_TYPE of "X" gives "Home X Screen"; a missing type becomes "Home null Screen"
        // through Kotlin string templates.
        screenName = "Home $BUCKET_TYPE Screen"
        val view = inflater.inflate(R.layout.activity_direct_line, container, false)
        // Views must be bound and the adapter created before setListeners and callApi touch them.
        intializeView(view)
        setListeners()
        callApi()
        return view
    }

    private fun intializeView(view: View) {
        // The config is applied before the views that display the limit are set up, so the counter
        // and input filter below use the final maxMsgLength.
        if (SingletonUserInfo.getInstance().artistConfig != null && SingletonUserInfo.getInstance().artistConfig.direct_line != null) {
            if (!TextUtils.isEmpty(SingletonUserInfo.getInstance().artistConfig.direct_line.message_length)) {
                val message_length = SingletonUserInfo.getInstance().artistConfig.direct_line.message_length
                // The value must be a decimal integer string. "300" sets the limit to 300, and
                // non-numeric text makes toInt throw.
                maxMsgLength = message_length.toInt()
            }
            if (!TextUtils.isEmpty(SingletonUserInfo.getInstance().artistConfig.direct_line.coins)) {
                val coins = SingletonUserInfo.getInstance().artistConfig.direct_line.coins
                coinsPerMessage = coins.toInt()
            }
        }
        pbCoinsText = view.findViewById(R.id.pb_coins_text)
        ivSend = view.findViewById(R.id.iv_send)
        llyCoinsText = view.findViewById(R.id.lly_coins_text)
        ivArmsCoins = view.findViewById(R.id.iv_arms_coins)
        pb_direct = view.findViewById(R.id.pb_direct)
        main_view = view.findViewById(R.id.main_view)
        errorProgressBar = view.findViewById(com.lanbera.sherlynchopra.R.id.errorProgressBar)
        btnErrorRetry = view.findViewById(com.lanbera.sherlynchopra.R.id.btn_error_retry)
        layoutNoInternet = view.findViewById(com.lanbera.sherlynchopra.R.id.layoutNoInternet)
        txtSendCoins = view.findViewById(R.id.txt_send_coins)
        txtMsgSize = view.findViewById(R.id.txt_msg_size)
        // The counter starts empty, for example "0/500" with the default limit.
        txtMsgSize.text = "0/$maxMsgLength"
        llySendMsg = view.findViewById(R.id.lly_send_msg)
        edtMessage = view.findViewById(R.id.edt_message)
        // The length filter stops input at maxMsgLength characters, so the counter never goes
        // above the limit.
        edtMessage.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxMsgLength))
        rcvChats = view.findViewById(R.id.rcv_chats)
        llm = LinearLayoutManager(mContext)
        rcvChats.setHasFixedSize(true)
        rcvChats.layoutManager = llm
        adapterDirectLine = AdapterDirectLine(mContext, this)
        rcvChats.adapter = adapterDirectLine
        // A reversed layout with stackFromEnd puts adapter position 0 at the bottom, which is why
        // sent messages are inserted at index 0 and the list scrolls to position 0.
        llm.reverseLayout = true
        llm.stackFromEnd = true
        rcvChats.setHasFixedSize(true)
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Checks the fragment's own isVisible, so the screen analytics fire only while the
        // fragment is currently shown.
        if (isVisible) {
            Utils.setFirebaseAndGA(screenName)
            RazrApplication.mFirebaseAnalytics.setCurrentScreen(activity
                    ?: throw NullPointerException(), screenName, null)
        }
    }

    private fun setListeners() {
        rcvChats.addOnScrollListener(object : ReversePaginationScrollListeners(llm) {
            // Marks loading first so the listener does not fire again during the 100 ms delay,
            // then advances the page the runnable will request.
            override fun loadPreviousPage() {
                isLoadingPage = true
                currentPage += 1
                handler.postDelayed(runnable, 100)
            }

            override fun getTotalPageCount(): Int {
                return lastPageIndex
            }

            override fun isLastPage(): Boolean {
                return is_LastPage
            }

            override fun isLoading(): Boolean {
                return isLoadingPage
            }
        })
        llySendMsg.setOnClickListener {
            // The checks run in order: double click, login, non-empty text, network, configured
            // coin price, then balance. The first one that fails decides the feedback.
            if (!Utils.isDoubleClick()) {
                if (SingletonUserInfo.getInstance().isUserLoggedIn) {
                    if (!TextUtils.isEmpty(edtMessage.text.toString())) {
                        if (Utils.isNetworkAvailable(mContext)) {
                            if (coinsPerMessage != -1) {
                                // An empty stored balance counts as 0. With a balance of "25" and
                                // a price of 10 the message is posted, while "5" opens the
                                // recharge options with the price.
                                val walletBalance = if (SingletonUserInfo.getInstance().walletBalance.isEmpty()) 0 else Integer.valueOf(SingletonUserInfo.getInstance().walletBalance)
                                if (walletBalance >= coinsPerMessage && !isSendingMsg) {
                                    postMessage(edtMessage.text.toString())
                                } else {
                                    Utils.showRechargeOptions(mContext, coinsPerMessage.toString())
                                }
                            } else
                                Toast.makeText(mContext, getString(R.string.str_coins_not_set), Toast.LENGTH_SHORT).show()
                        } else
                            Toast.makeText(mContext, getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show()
                    } else {
                        edtMessage.requestFocus()
                        edtMessage.error = "Type your message here"
                    }
                } else {
                    // Logged-out users get the two-button dialog instead of a send.
                    Utils.AlertDialogTwoButton(mContext)
                }
            }
        }
        edtMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Typing "hi" shows "2/500" with the default limit and tells HomeScreen the user is
            // typing; clearing the field resets the counter to "0/limit" and clears that flag. The
            // host activity must be HomeScreen, or the cast fails.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    txtMsgSize.text = s.length.toString() + "/" + maxMsgLength
                    (activity as HomeScreen).setUserTyping(true)
                } else {
                    txtMsgSize.text = "0/$maxMsgLength"
                    (activity as HomeScreen).setUserTyping(false)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // Retry reruns the whole first-load path, including subscription when no room id is stored
        // yet.
        btnErrorRetry.setOnClickListener { v: View? -> callApi() }
    }

    /**
     * No stored room_id means the user has not subscribed yet, so callApi subscribes before
     * loading history.
     */
    private val isNotSubscribe: Boolean
        get() = TextUtils.isEmpty(PPSharedPreference.getInstance().sharedPreferences.getString("room_id", ""))

    /**
     * Entry point for the first load, used at creation and by the retry button.
     */
    private fun callApi() {
        if (SingletonUserInfo.getInstance().isUserLoggedIn) {
            if (Utils.isNetworkAvailable(mContext)) {
                layoutNoInternet.visibility = View.GONE
                main_view.visibility = View.VISIBLE
                if (isNotSubscribe) registerUserToDirectLine() else getChatHistory()
            } else {
                main_view.visibility = View.GONE
                layoutNoInternet.visibility = View.VISIBLE
            }
        } else {
            // Logged-out users get two local producer messages and no network call; updateUi still
            // sets the send control from the coin price.
            addWelcomeMessages()
            updateUi()
        }
    }

    private fun addWelcomeMessages() {
        val msg1 = BucketInnerContent()
        // maxMsgLength is read at call time, so the text shows the configured limit.
        msg1.message = "Max limit of $maxMsgLength characters per message. Say whatever you want, just avoid bad words etc. since that message may be quarantined & coins won't be refunded. Enjoy your Direct Line with her."
        msg1.message_by = "producer"
        // The two messages differ only in text and in the system flag, which is "true" here and
        // "false" below.
        msg1.system = "true"
        msg1.type = "text"
        adapterDirectLine.add(msg1)
        val msg2 = BucketInnerContent()
        msg2.message = "Hey! Welcome to my Direct Line. You can send me a DM here (upto $maxMsgLength characters) and I will respond only to you. Just avoid bad language coz I would hate that. Let's chat!"
        msg2.message_by = "producer"
        msg2.system = "false"
        msg2.type = "text"
        adapterDirectLine.add(msg2)
    }

    private fun registerUserToDirectLine() {
        errorProgressBar.visibility = View.VISIBLE
        pb_direct.visibility = View.VISIBLE
        // Subscribes with the stored token. On success the returned room id is saved and history
        // loads; otherwise a toast is shown and nothing is stored.
        PostApiClient.get().subscribeToDirectLine(token, "1.1.8").enqueue(object : RestCallBack<HomePageResponse>() {
            override fun onResponseSuccess(response: Response<HomePageResponse>) {
                pb_direct.visibility = View.GONE
                errorProgressBar.visibility = View.GONE
                if (response.body() != null) {
                    // An error body shows its first error message; a success body without a room
                    // id shows the server message instead.
                    if (response.body()!!.error) Toast.makeText(mContext, response.body()?.errorMessages?.get(0), Toast.LENGTH_SHORT).show() else {
                        if (TextUtils.isEmpty(response.body()?.data?.directlineRoomId)) Toast.makeText(mContext, response.body()!!.message, Toast.LENGTH_SHORT).show() else {
                            // Saving the room id makes later callApi runs skip subscription and go
                            // straight to history.
                            PPSharedPreference.getInstance().sharedPreferences.edit().putString("room_id", response.body()?.data?.directlineRoomId).apply()
                            getChatHistory()
                        }
                    }
                } else Toast.makeText(mContext, mContext.getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show()
            }

            // A network or server failure switches to the no-internet layout, whose retry button
            // calls callApi again.
            override fun onResponseFailure(errorCode: Int, msg: String) {
                pb_direct.visibility = View.GONE
                layoutNoInternet.visibility = View.VISIBLE
                errorProgressBar.visibility = View.GONE
                main_view.visibility = View.GONE
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Loads page one and rebuilds the list. It also sets lastPageIndex, the loading footer and
     * is_LastPage, which drive later paging.
     */
    private fun getChatHistory() {
        errorProgressBar.visibility = View.VISIBLE
        pb_direct.visibility = View.VISIBLE
        // Resetting the page and loading flag lets a reload start paging again from page one.
        currentPage = 1
        isLoadingPage = false
        val queryMap = HashMap<String, String>()
        queryMap["page"] = currentPage.toString()
        queryMap["platform"] = "android"
        queryMap["v"] = "1.1.8"
        // Copies the stored room id into the field that callNextPageData and postMessage also
        // send.
        roomId = PPSharedPreference.getInstance().sharedPreferences.getString("room_id", "")
        PostApiClient.get().getChatHistory(roomId, queryMap).enqueue(object : RestCallBack<HomePageResponse>() {
            override fun onResponseSuccess(response: Response<HomePageResponse>) {
                pb_direct.visibility = View.GONE
                errorProgressBar.visibility = View.GONE
                layoutNoInternet.visibility = View.GONE
                main_view.visibility = View.VISIBLE
                if (response.body() != null && response.body()!!.statusCode != null && response.body()!!.statusCode == 200) {
                    errorProgressBar.visibility = View.GONE
                    // Set before the list check, so the listener's total follows the server even
                    // when the page turns out empty.
                    lastPageIndex = response.body()!!.data.paginate.lastPage
                    if (response.body()!!.data.list != null) {
                        if (response.body()!!.data.list.size > 0) {
                            // On a reload the list is replaced rather than appended: existing rows
                            // are cleared and paging is reopened.
                            if (adapterDirectLine.itemCount > 0) {
                                adapterDirectLine.clear()
                                adapterDirectLine.notifyDataSetChanged()
                                is_LastPage = false
                            }
                            // The list arrives newest first; the layout is reversed
                            for (i in response.body()!!.data.list.size - 1 downTo 0) {
                                adapterDirectLine.add(response.body()!!.data.list[i])
                            }
                            // With lastPage 3, page 1 adds the loading footer; with lastPage 1, no
                            // footer is added and paging ends.
                            if (currentPage < response.body()!!.data.paginate.lastPage) adapterDirectLine.addLoadingFooter() else is_LastPage = true
                            if (response.body()!!.data.message_room != null) {
                                // The room's sendMessage flag decides whether the composer stays
                                // usable.
                                val makeDisable = response.body()!!.data.message_room.sendMessage
                                makeEdtDisable(makeDisable)
                            }
                            Utils.sendEventGA(screenName, "API Pagination Number $currentPage", "Success")
                            // Position 0 is the bottom of the reversed list.
                            rcvChats.smoothScrollToPosition(0)
                            updateUi()
                        } else {
                            Utils.sendEventGA(screenName, "API Pagination Number $currentPage", "No data found")
                            Toast.makeText(mContext, response.body()!!.message, Toast.LENGTH_SHORT).show()
                            updateUi()
                        }
                    } else {
                        Utils.sendEventGA(screenName, "API Pagination Number $currentPage", "No data found")
                        Toast.makeText(mContext, response.body()!!.message, Toast.LENGTH_SHORT).show()
                        updateUi()
                    }
                } else {
                    Utils.sendEventGA(screenName, "API Pagination Number $currentPage", "Error : Null or not 200")
                    Toast.makeText(mContext, getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show()
                    updateUi()
                }
            }

            // On failure the chat is hidden and the retry layout is shown; updateUi runs first, so
            // the send control still reflects the coin price.
            override fun onResponseFailure(errorCode: Int, msg: String?) {
                updateUi()
                pb_direct.visibility = View.GONE
                layoutNoInternet.visibility = View.VISIBLE
                errorProgressBar.visibility = View.GONE
                main_view.visibility = View.GONE
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
                Utils.sendEventGA(screenName, "API Pagination Number $currentPage", msg)
            }
        })
    }

    /**
     * With -1, the send control is disabled and dimmed, the coin views are hidden and a toast is
     * shown. With 0, the control is only disabled and dimmed. Any other price is shown as text.
     * Nothing here re-enables the control.
     */
    private fun updateUi() {
        if (coinsPerMessage == -1) {
            llySendMsg.isEnabled = false
            llySendMsg.alpha = 0.5f
            txtSendCoins.visibility = View.GONE
            ivArmsCoins.visibility = View.GONE
            Toast.makeText(mContext, getString(R.string.str_coins_not_set), Toast.LENGTH_SHORT).show()
        } else if (coinsPerMessage == 0) {
            llySendMsg.isEnabled = false
            llySendMsg.alpha = 0.5f
        } else txtSendCoins.text = coinsPerMessage.toString()
    }

    /**
     * Sends one text message to the room. On success the wallet is reduced on the client, the
     * echoed message and an optional system reply are inserted at the bottom, and the server's
     * send_message flag is applied to the composer.
     */
    private fun postMessage(message: String) {
        pb_direct.visibility = View.VISIBLE
        // Any non-zero value switches to the sending state and sets isSendingMsg; both the success
        // and failure callbacks pass 0 to go back to idle.
        UpdateCoinsTextUi(4)
        val map = HashMap<String, String>()
        map["message"] = message
        map["type"] = "text"
        map["directline_room_id"] = roomId
        map["message_by"] = "customer"
        map["v"] = "1.1.8"
        map["platform"] = "android"
        PostApiClient.get().postDirectLineMessage(token, "1.1.8", map).enqueue(object : RestCallBack<HomePageResponse>() {
            override fun onResponseSuccess(response: Response<HomePageResponse>) {
                pb_direct.visibility = View.GONE
                UpdateCoinsTextUi(0)
                if (response.body() != null) {
                    if (response.body()!!.error) {
                        Toast.makeText(mContext, response.body()!!.errorMessages[0], Toast.LENGTH_SHORT).show()
                        var errorMessage = "error"
                        // An error message "E" is logged as "error : E"; an empty first message
                        // leaves just "error".
                        if (!TextUtils.isEmpty(response.body()!!.errorMessages[0])) errorMessage = errorMessage + " : " + response.body()!!.errorMessages[0]
                        Utils.sendEventGA(screenName, "Post Direct Line Message", errorMessage)
                        MoEngageUtil.actionSendDirectLine(coinsPerMessage, "Failed", errorMessage)
                    } else {
                        if (response.body()!!.statusCode != null && response.body()!!.statusCode == 200 && response.body()!!.data != null && response.body()!!.data.chat_message != null) {
                            Utils.hideKeyboard(mContext)
                            // The balance is deducted from the stored value on the client, so "25"
                            // with a price of 10 becomes "15". The stored balance must parse as a
                            // Long.
                            SingletonUserInfo.getInstance().setUpWalletBalance((SingletonUserInfo.getInstance().walletBalance.toLong() - coinsPerMessage).toString())
                            (mContext as HomeScreen).updateArmsBalance()
                            if (response.body()!!.data != null) {
                                if (response.body()!!.data.chat_message != null) {
                                    val chat_message = response.body()!!.data.chat_message
                                    val msg = BucketInnerContent()
                                    msg.message = chat_message.message
                                    msg.message_by = chat_message.message_by
                                    msg.type = chat_message.type
                                    msg.read = chat_message.read
                                    msg.reply = chat_message.reply
                                    msg.system = chat_message.system
                                    msg.picture = chat_message.picture
                                    msg.name = chat_message.name
                                    msg.date = chat_message.date
                                    // Clearing the field fires the TextWatcher, which resets the
                                    // counter and the typing flag.
                                    edtMessage.setText("")
                                    // Inserted at 0 so the new message appears at the bottom of
                                    // the reversed list.
                                    adapterDirectLine.add(0, msg)
                                    rcvChats.smoothScrollToPosition(0)
                                }
                                // A system reply, when present, is inserted after the user's
                                // message, so it takes index 0 and sits below it.
                                if (response.body()!!.data.system_message != null) {
                                    val system_message = response.body()!!.data.system_message
                                    val msg = BucketInnerContent()
                                    msg.message = system_message.message
                                    msg.message_by = system_message.message_by
                                    msg.type = system_message.type
                                    msg.read = system_message.read
                                    msg.reply = system_message.reply
                                    msg.system = system_message.system
                                    msg.picture = system_message.picture
                                    msg.name = system_message.name
                                    msg.date = system_message.date
                                    edtMessage.setText("")
                                    adapterDirectLine.add(0, msg)
                                    rcvChats.smoothScrollToPosition(0)
                                }
                                Utils.sendEventGA(screenName, "Post Direct Line Message", "success")
                                MoEngageUtil.actionSendDirectLine(coinsPerMessage, "Success", "")
                                // The response's send_message flag can lock the composer after
                                // this message.
                                makeEdtDisable(response.body()!!.data.send_message)
                            }
                        } else {
                            Utils.sendEventGA(screenName, "Post Direct Line Message", "Error : null object or not 200")
                            MoEngageUtil.actionSendDirectLine(coinsPerMessage, "Failed", "Error : null object or not 200")
                            Toast.makeText(mContext, getString(R.string.str_something_wrong), Toast.LENGTH_SHORT).show()
                        }
                    }
                } else MoEngageUtil.actionSendDirectLine(coinsPerMessage, "Failed", "Response body is NULL")
            }

            // Returns the send control to idle so the user can try again; msg!! asserts that the
            // failure text is not null.
            override fun onResponseFailure(errorCode: Int, msg: String?) {
                UpdateCoinsTextUi(0)
                pb_direct.visibility = View.GONE
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
                Utils.sendEventGA(screenName, "Post Direct Line Message", "Failed : $msg")
                MoEngageUtil.actionSendDirectLine(coinsPerMessage, "Failed", msg!!)
            }
        })
    }

    /**
     * Only 0 means idle; any other value means sending. In the sending state a progress spinner
     * replaces the send icon and the coin text.
     */
    private fun UpdateCoinsTextUi(visible: Int) {
        if (visible == 0) {
            isSendingMsg = false
            pbCoinsText.visibility = View.INVISIBLE
            ivSend.visibility = View.VISIBLE
            llyCoinsText.visibility = View.VISIBLE
        } else {
            isSendingMsg = true
            pbCoinsText.visibility = View.VISIBLE
            ivSend.visibility = View.INVISIBLE
            llyCoinsText.visibility = View.INVISIBLE
        }
    }

    /**
     * true enables the input and the send control; false disables both and dims them to half
     * opacity. Opacity is changed only on false.
     */
    private fun makeEdtDisable(makeDisable: Boolean) {
        edtMessage.isEnabled = makeDisable
        llySendMsg.isEnabled = makeDisable
        if (!makeDisable) {
            edtMessage.alpha = 0.5f
            llySendMsg.alpha = 0.5f
        }
    }

    /**
     * Called from the adapter's retry control; it asks again for the current page without
     * advancing it.
     */
    override fun retryPageLoad() {
        loadNextPage()
    }

    /**
     * Does nothing for logged-out users. Otherwise it passes true to the adapter's
     * updateNoInternet when the network is available and requests the page, or passes false when
     * it is not.
     */
    private fun loadNextPage() {
        if (SingletonUserInfo.getInstance().isUserLoggedIn) {
            if (Utils.isNetworkAvailable(mContext)) {
                adapterDirectLine.updateNoInternet(true)
                layoutNoInternet.visibility = View.GONE
                callNextPageData()
            } else {
                adapterDirectLine.updateNoInternet(false)
                // With no network the loading flag stays set, so a later scroll does not advance
                // the page again. currentPage has already been advanced, so the retry asks for
                // that same next page.
                isLoadingPage = true
                is_LastPage = false
            }
        }
    }

    /**
     * Fetches currentPage for the roomId set by getChatHistory and appends the rows after the ones
     * already in the adapter.
     */
    private fun callNextPageData() {
        val queryMap = HashMap<String, String>()
        queryMap["page"] = currentPage.toString()
        queryMap["platform"] = "android"
        queryMap["v"] = "1.1.8"
        PostApiClient.get().getChatHistory(roomId, queryMap).enqueue(object : RestCallBack<HomePageResponse>() {
            override fun onResponseSuccess(response: Response<HomePageResponse>) {
                // The footer is removed first and re-added only if more pages remain, so at most
                // one footer sits at the end.
                adapterDirectLine.removeLoadingFooter()
                isLoadingPage = false
                // An empty page or a non-200 status only logs an event and leaves is_LastPage
                // unchanged.
                if (response.body() != null && response.body()!!.statusCode != null && response.body()!!.statusCode == 200) {
                    if (response.body()!!.data.list.size > 0) {
                        // Rows are appended in the same reversed server order as on the first
                        // page. For example, with currentPage 3 and lastPage 3, no footer follows
                        // and is_LastPage becomes true.
                        for (i in response.body()!!.data.list.size - 1 downTo 0) {
                            adapterDirectLine.add(response.body()!!.data.list[i])
                        }
                        // As on the first page, the footer stays until currentPage reaches
                        // paginate.lastPage.
                        if (currentPage != response.body()!!.data.paginate.lastPage) adapterDirectLine.addLoadingFooter() else is_LastPage = true
                        Utils.sendEventGA(screenName, "API Pagination Number $currentPage", "Success")
                    } else Utils.sendEventGA(screenName, "API Pagination Number $currentPage", "No data found")
                } else Utils.sendEventGA(screenName, "API Pagination Number $currentPage", "Error : Null or not 200")
            }

            // On failure the footer and isLoadingPage are left as they are, so scrolling asks for
            // nothing more until the adapter's retry calls retryPageLoad for the same page.
            override fun onResponseFailure(errorCode: Int, msg: String) {
                adapterDirectLine.updateNoInternet(false)
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
                Utils.sendEventGA(screenName, "API Pagination Number $currentPage", msg)
            }
        })
    }

    /**
     * Created with the instance, so it already exists when the scroll listener posts it.
     */
    private val runnable = Runnable { loadNextPage() }

    companion object {
        /**
         * Builds the fragment with the bucket's id, code and name under the keys onCreateView
         * reads back; the code becomes BUCKET_TYPE.
         */
        @JvmStatic
        fun getInstance(bucketDetails: BucketDetails): Fragment {
            val fragmentFirst = FragmentDirectLine()
            val bundle = Bundle()
            bundle.putString("BUCKET_ID", bucketDetails._id)
            bundle.putString("BUCKET_TYPE", bucketDetails.code)
            bundle.putString("BUCKET_NAME", bucketDetails.name)
            fragmentFirst.arguments = bundle
            return fragmentFirst
        }
    }
}
