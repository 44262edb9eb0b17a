/*
 * Builds the greeting options screen and sends the user to the right greeting screen. The picture
 * is scaled to the screen width, and the coin price comes from the artist config stored in
 * SingletonUserInfo. The terms row is hidden when PPSharedPreference says the terms were already
 * accepted. A request passes through these checks in order: login, the terms checkbox, a non-blank
 * coin amount, then the quota API. The quota reply opens either WaitlistActivity or
 * RequestGreetingActivity.
 */
package com.jaltanex.sherlynchopra.shoutouts

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.jaltanex.sherlynchopra.R
import com.jaltanex.sherlynchopra.activity.ExoplayerView
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference
import com.jaltanex.sherlynchopra.commonclasses.SingletonUserInfo
import com.jaltanex.sherlynchopra.models.ArtistConfig
import com.jaltanex.sherlynchopra.retrofit.PostApiClient
import com.jaltanex.sherlynchopra.retrofit.RestCallBack
import com.jaltanex.sherlynchopra.utils.DynamicUrl
import com.jaltanex.sherlynchopra.utils.Utils

import kotlinx.android.synthetic.main.fragment_greeting_options.view.*

import retrofit2.Call
import retrofit2.Response

class GreetingOptionsFragment:Fragment() {


    companion object {
        @JvmStatic
        fun getInstance() : GreetingOptionsFragment{
            // The arguments bundle is empty, so the fragment does not depend on any arguments.
            val myModelFragment = GreetingOptionsFragment()
            val args = Bundle()
            myModelFragment.arguments = args
            return myModelFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_greeting_options, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The view already exists at this point, so the requireView calls below do not throw.
        super.onActivityCreated(savedInstanceState)

        val matrix = requireView().iv_celeb_pic.imageMatrix
        val imageWidth = requireView().iv_celeb_pic.drawable.intrinsicWidth
        val screenWidth = resources.displayMetrics.widthPixels
        // The ratio stretches the image to the full screen width, for example a 1080 px screen and
        // a 540 px drawable give 2.0.
        val scaleRatio = screenWidth.toFloat() / imageWidth.toFloat()
        // The same ratio is used on both axes, so the picture keeps its aspect ratio.
        matrix.postScale(scaleRatio, scaleRatio)
        requireView().iv_celeb_pic.imageMatrix = matrix


        requireView().cv_greeting_request.setOnClickListener {
            // Both the request card and the greeting list need a logged-in user; anyone else gets
            // Utils.AlertDialogTwoButton.
            if (SingletonUserInfo.getInstance().isUserLoggedIn) {
                onGreetingRequestClicked()
            } else {
                Utils.AlertDialogTwoButton(activity)
            }
        }

        requireView().ll_my_greetings.setOnClickListener {
            if (SingletonUserInfo.getInstance().isUserLoggedIn) {
                activity?.let { it1 -> VideoGreetingListActivity.launch(it1) }
            } else {
                Utils.AlertDialogTwoButton(activity)
            }
        }

        //getting locally stored artist shoutout config for greetings
        SingletonUserInfo.getInstance().artistConfig?.shoutout?.run {
            // When the config or its shoutout is null, this text keeps its layout value, and
            // onGreetingRequestClicked checks for that.
            requireView().tv_coins_amount.text = greeting_coins
        }

        requireView().ll_terms_conditions.setOnClickListener {
            termsClicked()
        }

        //checking if user already accepted terms then making check box checked and view gone
        if (PPSharedPreference.getInstance().shoutTermsAccepted()) {
            requireView().ll_terms_conditions.visibility = View.GONE
            // The pre-checked box passes the terms check in onGreetingRequestClicked without the
            // user ticking it again.
            requireView().cb_terms_conditions.isChecked = true
        }

        requireView().tv_how_it_works.setOnClickListener {
            howItWorksClicked()
        }
    }

    private fun howItWorksClicked() {
        // A missing artist config or shoutout falls through to the toast.
        val shoutout: ArtistConfig.Shoutout? = SingletonUserInfo.getInstance().artistConfig?.shoutout
        var intent = Intent(activity, ExoplayerView::class.java)
        // FLAG_ACTIVITY_NEW_TASK is set before the video check, but the intent is only started
        // when a URL exists.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // The video URL is required, while the cover is optional and VIDEO_ID is always sent
        // empty.
        if (shoutout?.how_to_video?.url != null) {
            intent.putExtra("VIDEO_URL", shoutout?.how_to_video?.url)
            if (shoutout?.how_to_video?.cover != null) {
                intent.putExtra("COVER_IMG", shoutout?.how_to_video?.cover )
            }
            intent.putExtra("VIDEO_NAME","How it works")
            intent.putExtra("VIDEO_ID", "")
            startActivity(intent)
        } else {
            activity?.let {
                Toast.makeText(it, R.string.txt_something_wrong, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun termsClicked() {
        val tncUrl = DynamicUrl.getInstance().termsAndConditionsUrlForShoutouts()
        // A blank terms URL shows the generic error toast instead of an empty web dialog.
        if (tncUrl.isNotBlank()) {
            activity?.let {
                WebViewDialog(it, tncUrl).show()
            }
        } else {
            activity?.let {
                Toast.makeText(it, R.string.txt_something_wrong, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun onGreetingRequestClicked() {
        // The terms check runs first, so an unticked box shows the agree-to-terms toast even when
        // the price is missing.
        if (requireView().cb_terms_conditions.isChecked) { //user accepted T&C, will start requesting a greeting
            // A blank coin amount means no shoutout config was loaded when the screen was set up.
            if (requireView().tv_coins_amount.text.toString().isNotBlank()) {

                callGreetingsQuotaApi()

            } else {
                activity?.let {
                    Toast.makeText(it, R.string.txt_something_wrong, Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            activity?.let {
                Toast.makeText(it, getString(R.string.activity_greeting_options_error_agree_to_terms), Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun callGreetingsQuotaApi() {
        /**
         * Checking greetings quota remaining of request greeting quota of current logged in user
         * */

        requireView().ll_request_greeting.visibility = View.INVISIBLE

        // The call is enqueued, so the callbacks below run later, after this method has returned.
        val call : Call<GreetingsQuota> = PostApiClient.get().getGreetingsQuota("5c9a21aa633890355a377d33", "android", "1.1.8")

        call.enqueue(object : RestCallBack<GreetingsQuota>(){
            override fun onResponseSuccess(response: Response<GreetingsQuota>) {
                // The view may be gone by the time the response arrives.
                view?.ll_request_greeting?.visibility = View.VISIBLE
                response.body()?.run {
                    // A body with any status other than 200 shows the server's own message.
                    if (response.code() == 200) {
                        data?.shoutout?.run {
                            // The quota picks the next screen: 0 remaining opens the waitlist, and
                            // 3 remaining opens the request screen.
                            if(quota_remaining.toInt() < 1) {
                                activity?.let {
                                    WaitlistActivity.launch(it)
                                }
                            } else {
                                activity?.let {
                                    RequestGreetingActivity.launch(it)
                                }
                            }
                        } ?: run {
                            activity?.let {
                                Toast.makeText(it, message, Toast.LENGTH_LONG).show()
                            }
                        }
                    } else {
                        activity?.let {
                            Toast.makeText(it, message, Toast.LENGTH_LONG).show()
                        }
                    }
                } ?: run {
                    //empty response body
                    activity?.let {
                        Toast.makeText(it, R.string.txt_something_wrong, Toast.LENGTH_LONG).show()
                    }
                }
            }

            override fun onResponseFailure(errorCode: Int, msg: String) {
                // The request row is restored here as well, so it becomes visible again after a
                // failure; the error code and msg are not shown to the user.
                view?.ll_request_greeting?.visibility = View.VISIBLE
                activity?.let {
                    Toast.makeText(it, R.string.txt_something_wrong, Toast.LENGTH_LONG).show()
                }
            }

        })
    }
}
