/*
 * Adapts a list of BucketInnerContent chat entries for a RecyclerView, with four row kinds: artist
 * messages, customer messages, system info lines, and a footer row that shows either a loading
 * spinner or a retry panel. getViewType picks the row kind from each entry's system and message_by
 * strings, and onCreateViewHolder and onBindViewHolder both route on that same number. Callers
 * change rows through add, remove, clear and the footer helpers, each of which sends its own
 * change notice. updateNoInternet flips the shared isInternet flag and redraws every row, so the
 * footer switches between spinner and retry.
 */
package com.jaltanex.sherlynchopra.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jaltanex.sherlynchopra.R
import com.jaltanex.sherlynchopra.interfaces.PaginationAdapterCallback
import com.jaltanex.sherlynchopra.models.BucketInnerContent
import com.jaltanex.sherlynchopra.utils.ImageUtils
import com.jaltanex.sherlynchopra.utils.TextViewUtils
import com.razrcorp.customui.CircleImageView

/**
 * Direct Line messaging adapter
 */
class AdapterDirectLine(mContext: Context, mCallback: PaginationAdapterCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read only when a footer row is bound: true shows the spinner, false shows the retry panel;
     * init sets it to true.
     */
    private var isInternet: Boolean = false
    private var mContext: Context
    private var messageList: ArrayList<BucketInnerContent>
    /**
     * Row-type codes returned by getItemViewType; onCreateViewHolder treats any code not matched
     * above as this footer type.
     */
    private var noInternetView: Int = 1
    private var messageFromArtist: Int = 2
    private var messageFromCustomer: Int = 3
    private var infoMessages: Int = 4
    private var mCallback: PaginationAdapterCallback

    init {
        messageList = ArrayList()
        isInternet = true
        // Turns on stable ids, but getItemId hands back the row's current position, so an id moves
        // with the row whenever rows are inserted or removed above it.
        setHasStableIds(true)
        this.mContext = mContext
        messageList.clear()
        this.mCallback = mCallback

    }

    /**
     * Creating ViewHolders
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val mLayoutInflator: LayoutInflater = LayoutInflater.from(parent.context)

        if (viewType == messageFromArtist) {
            val view = mLayoutInflator.inflate(R.layout.direct_item_artist_ask, parent, false)
            return ArtistMessage(view)

        } else if (viewType == messageFromCustomer) {
            val view = mLayoutInflator.inflate(R.layout.direct_item_user_ask, parent, false)
            return CustomerMessage(view)
        } else if (viewType == infoMessages) {
            val view = mLayoutInflator.inflate(R.layout.item_direct_info_messages, parent, false)
            return InfoMessages(view)
        } else {
            val view = mLayoutInflator.inflate(R.layout.item_progress, parent, false)
            return NoInternetViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return messageList.size
    }

    /**
     * Binding view holders
     */
    override fun onBindViewHolder(customerMessage: RecyclerView.ViewHolder, position: Int) {
        // Each cast below only holds because onCreateViewHolder built the holder from this same
        // type code.
        val message_type: Int = getItemViewType(position)
        if (message_type == messageFromArtist) {
            initArtistView(customerMessage as ArtistMessage, position)
        } else if (message_type == messageFromCustomer) {
            initCustomerView(customerMessage as CustomerMessage, position)
        } else if (message_type == infoMessages) {
            initInfoMessageView(customerMessage as InfoMessages, position)
        } else {
            initNoInternetView(customerMessage as NoInternetViewHolder, position)
        }
    }

    private fun initInfoMessageView(infoMessages: InfoMessages, position: Int) {
        val bucketInnerContent: BucketInnerContent = messageList[position]
        // An info entry with a null or empty message still takes a row, but its content is hidden
        // with GONE.
        if (!TextUtils.isEmpty(bucketInnerContent.message)) {
            infoMessages.llyInfo.visibility = View.VISIBLE
            infoMessages.txtInfoMessage.text = bucketInnerContent.message
        } else {
            infoMessages.llyInfo.visibility = View.GONE
        }
    }

    private fun initCustomerView(customerMessage: CustomerMessage, position: Int) {
        val bucketInnerContent: BucketInnerContent = messageList[position]
        if (!TextUtils.isEmpty(bucketInnerContent.message)) {
            customerMessage.llUserAsk.visibility = View.VISIBLE
            customerMessage.tvUserQuestion.text = bucketInnerContent.message
            // Without a date the timestamp becomes INVISIBLE rather than GONE, so it keeps its
            // space, and its padding and double-tick icon are cleared so a recycled view does not
            // show stale values.
            if (!TextUtils.isEmpty(bucketInnerContent.date)) {
                // Padding between the date text and the read icon, in pixels.
                customerMessage.txtConsumerTimestamp.compoundDrawablePadding = 5
                customerMessage.txtConsumerTimestamp.text = bucketInnerContent.date
                customerMessage.txtConsumerTimestamp.visibility = View.VISIBLE
                // Only the exact string "true" counts as read; any other value, null included,
                // removes the icon.
                if ("true" == bucketInnerContent.read) {
                    customerMessage.txtConsumerTimestamp
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done_all, 0)
                } else {
                    customerMessage.txtConsumerTimestamp.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            } else {
                customerMessage.txtConsumerTimestamp.compoundDrawablePadding = 0
                customerMessage.txtConsumerTimestamp.visibility = View.INVISIBLE
                customerMessage.txtConsumerTimestamp.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

            }
            // The picture loads only when a URL is present; ImageUtils gets the progress bar to go
            // with the load.
            if (!TextUtils.isEmpty(bucketInnerContent.picture)) {
                ImageUtils.loadImageUrl(
                    customerMessage.ivUserPic as ImageView, bucketInnerContent.picture,
                    customerMessage.pbCustomer
                )
            }
        } else {
            customerMessage.llUserAsk.visibility = View.GONE
        }
    }

    private fun initArtistView(artistMessage: ArtistMessage, position: Int) {
        val bucketInnerContent: BucketInnerContent = messageList[position]
        if (!TextUtils.isEmpty(bucketInnerContent.message)) {
            artistMessage.llArtistAsk.visibility = View.VISIBLE
            artistMessage.tvCelebAnswer.text = bucketInnerContent.message
            // TextViewUtils sets the date as given, without the empty check used for customer
            // rows.
            TextViewUtils.setText(artistMessage.txtArtistTimestamp, bucketInnerContent.date)
        } else {
            artistMessage.llArtistAsk.visibility = View.GONE
        }
    }

    private fun initNoInternetView(
        noInternetViewHolder: NoInternetViewHolder,
        position: Int
    ) {
        if (isInternet) {
            noInternetViewHolder.loadMoreErrorLayout.visibility = View.GONE
            noInternetViewHolder.loadMoreProgress.visibility = View.VISIBLE
        } else {
            noInternetViewHolder.loadMoreErrorLayout.visibility = View.VISIBLE
            noInternetViewHolder.loadMoreProgress.visibility = View.GONE
            // A tap on the retry panel asks the callback to fetch the page again.
            noInternetViewHolder.loadMoreErrorLayout.setOnClickListener { v ->
                mCallback.retryPageLoad()
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getViewType(position)
    }

    private fun getViewType(position: Int): Int {
        // The system flag is checked first, so an entry with system "true" and message_by
        // "producer" still shows as an info row. An entry that is neither a system entry nor from
        // "producer" or "customer", such as the one addLoadingFooter adds, falls through to the
        // footer type.
        return if ("true" == messageList[position].system) {
            infoMessages
        } else if ("producer" == messageList[position].message_by) {
            messageFromArtist
        } else if ("customer" == messageList[position].message_by) {
            messageFromCustomer
        } else {
            noInternetView
        }
    }

    class ArtistMessage(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvCelebAnswer: TextView
        var txtArtistTimestamp: TextView
        var llArtistAsk: LinearLayout


        init {
            tvCelebAnswer = itemView.findViewById(R.id.tv_artist_chat_text)
            txtArtistTimestamp = itemView.findViewById(R.id.txt_artist_timestamp)
            llArtistAsk = itemView.findViewById(R.id.ll_artist_ask)
        }
    }

    /**
     * Displays consumer questions
     */
    class CustomerMessage(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvUserQuestion: TextView
        var ivUserPic: CircleImageView
        var llUserAsk: LinearLayout
        var pbCustomer: ProgressBar
        var txtConsumerTimestamp: TextView

        init {
            pbCustomer = itemView.findViewById(R.id.pb_customer)
            txtConsumerTimestamp = itemView.findViewById(R.id.txt_consumer_timestamp)
            tvUserQuestion = itemView.findViewById(R.id.tv_user_chat_text)
            ivUserPic = itemView.findViewById(R.id.iv_user_pic)
            llUserAsk = itemView.findViewById(R.id.ll_user_ask)
        }
    }

    class NoInternetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var loadMoreProgress: ProgressBar
        var loadMoreErrorLayout: LinearLayout

        init {
            loadMoreProgress = itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_progress)
            loadMoreErrorLayout = itemView.findViewById(com.lanbera.sherlynchopra.R.id.loadmore_errorlayout)
        }
    }

    class InfoMessages(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var llyInfo: LinearLayout
        var txtInfoMessage: TextView

        init {
            txtInfoMessage = itemView.findViewById(R.id.txt_info_message)
            llyInfo = itemView.findViewById(R.id.lly_info)
        }

    }

    /**
     * Adding item
     */
    fun add(r: BucketInnerContent) {
        // Appends at the end; with 4 rows the new entry lands at index 4, which is size - 1 after
        // the add.
        messageList.add(r)
        notifyItemInserted(messageList.size - 1)
    }

    fun add(position: Int, r: BucketInnerContent) {
        // Position must be between 0 and the current size, or ArrayList throws.
        messageList.add(position, r)
        notifyItemInserted(position)
    }

    /**
     * The parameter hides the field, but add writes to the field, and each entry gets its own
     * insert notice; an empty list changes nothing.
     */
    fun addAll(messageList: List<BucketInnerContent>) {
        for (result in messageList) {
            add(result)
        }
    }

    fun remove(r: BucketInnerContent?) {
        // indexOf matches by equals, so only the first equal entry goes; an entry not in the list
        // gives -1 and nothing changes.
        val position = messageList.indexOf(r)
        if (position > -1) {
            messageList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Clears messageList
     */
    fun clear() {
        // Removes row 0 once for each row counted at the start, each with its own notice; with 3
        // rows that is three removals at index 0.
        var i: Int = getItemCount()
        while (i > 0) {
            remove(getItem(0))
            i--
        }
    }

    fun getItem(position: Int): BucketInnerContent {
        return messageList[position]
    }

    fun addLoadingFooter() {
        // The footer is a BucketInnerContent built with no arguments; removeLoadingFooter later
        // finds it by its null message.
        add(BucketInnerContent())
    }

    fun removeLoadingFooter() {
        // Looks only at the last row and removes it only if its message is null, so a real last
        // message stays. An empty list gives index -1, and getItem throws.
        val position = messageList.size - 1
        val result = getItem(position)
        if (result.message == null) {
            messageList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Updates the connectivity state shown by the footer
     */
    fun updateNoInternet(isInternet: Boolean) {
        this.isInternet = isInternet
        // A full refresh rebinds every row, the footer included, so the flag change shows at once.
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        // The id is the row's index, not taken from the entry's data.
        return position.toLong()
    }

}
