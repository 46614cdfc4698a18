/*
 * Fragment that sends play, pause, stop and volume commands through the host activity's
 * RemoteClient and mirrors server-pushed Kommander events on its controls. initView registers the
 * fragment on the default EventBus and takes the client from MainActivity, so it must run before
 * any click or seek release uses wsClient; onDestroyView unregisters it. Incoming KommanderAction
 * events update mProjectInfo together with the seek bar, mute button and black-screen button. Each
 * outgoing request is a requestRx subscription whose success callback updates or re-enables views
 * and whose failure callback shows a toast through showError.
 */
package net.jalrotro.kommander_lite.ui.fragment

import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import app.remote.RemoteClient
import app.remote.ui.base.BaseFragment
import butterknife.BindView
import butterknife.OnClick
import io.reactivex.rxjava3.functions.Consumer
import net.jalrotro.kommander_lite.R
import net.jalrotro.kommander_lite.model.KommanderAction
import net.jalrotro.kommander_lite.model.KommanderError
import net.jalrotro.kommander_lite.model.KommanderMsg
import net.jalrotro.kommander_lite.model.ProjectInfo
import net.jalrotro.kommander_lite.ui.MainActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class ActionMenuFragment(layoutId: Int) : BaseFragment(layoutId), SeekBar.OnSeekBarChangeListener {
    /**
     * The no-argument constructor passes 0 as the layout id to BaseFragment.
     */
    constructor() : this(0)

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the register call in initView, so events stop reaching this fragment
        // once its views are gone.
        EventBus.getDefault().unregister(this)
    }

    // Registers for Kommander events and wires up the volume bar once the view is bound
    override fun initView() {
        EventBus.getDefault().register(this)
        // The cast requires the fragment to be hosted by MainActivity; any other host throws
        // ClassCastException here.
        wsClient = (activity as MainActivity).wsClient
        mSeekBar.setOnSeekBarChangeListener(this)
    }

    @BindView(R.id.btn_black_screen)
    lateinit var btnBlackScreen: View

    @BindView(R.id.btn_action_mute)
    lateinit var btnActionMute: View

    @OnClick(R.id.btn_action_play, R.id.btn_action_pause, R.id.btn_action_stop)
    fun actionPlay(view: View) {
        // The clicked button's id picks the message, each built with true; any other id returns
        // without sending a request.
        val msg: KommanderMsg = when (view.getId()) {
            R.id.btn_action_pause -> KommanderMsg.pause(true)
            R.id.btn_action_play -> KommanderMsg.play(true)
            R.id.btn_action_stop -> KommanderMsg.stop(true)
            else -> return
        }
        // On success EnableViewCallback re-enables the clicked view, and on failure the error
        // lambda re-enables it and shows a toast, so the button ends up enabled either way.
        wsClient.requestRx(msg, Any::class.java).subscribe(EnableViewCallback<Any?>(view)) { throwable: Throwable ->
            view.setEnabled(true)
            showError(throwable)
        }
    }

    @BindView(R.id.seek_bar)
    lateinit var mSeekBar: SeekBar
    lateinit var wsClient: RemoteClient
    lateinit var mProjectInfo: ProjectInfo

    /**
     * ThreadMode.MAIN delivers events on the UI thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKommanderAction(action: KommanderAction) {
        when (action.action) {
            KommanderMsg.KommanderMsg_Volume -> {
                // optInt gives 0 when the "volume" key is missing, which moves the bar to zero.
                val volume: Int = action.data.optInt("volume")
                mProjectInfo.setVolume(volume)
                mSeekBar.setProgress(volume)
            }
            KommanderMsg.KommanderMsg_Mute -> {
                val mute: Boolean = action.data.optBoolean("mute")
                mProjectInfo.setMute(mute)
                btnActionMute.setSelected(mute)
            }
            // While blackscreenSwitching is true the button stays disabled; once it is false, the
            // button is enabled again and its selected state follows the stored blackscreen flag.
            KommanderMsg.KommanderMsg_UpdateBlackScreen -> if (action.data.optBoolean("blackscreenSwitching")) {
                btnBlackScreen.setEnabled(false)
            } else {
                btnBlackScreen.setEnabled(true)
                mProjectInfo.setBlackScreen(action.data.optBoolean("blackscreen"))
                btnBlackScreen.setSelected(mProjectInfo.isBlackScreen())
            }
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // Only send a request when the volume actually changed
        if (mProjectInfo.getVolume() == seekBar.getProgress()) {
            return
        }
        // For example, with a stored volume of 40 and the bar released at 55, this sends
        // volume(55), and the reply's value, not 55, becomes the new state.
        wsClient.requestRx(KommanderMsg.volume(seekBar.getProgress()), JSONObject::class.java)
            .subscribe({ result ->
                val volume: Int = result.data.optInt("volume")
                mProjectInfo.setVolume(volume)
                // A returned volume of 0 marks the project muted and any other value unmutes it;
                // the mute button's selected state follows.
                mProjectInfo.setMute(volume == 0)
                btnActionMute.setSelected(mProjectInfo.isMute())
                mProjectInfo.setVolume(volume)
                // The bar snaps to the volume the server reports, which may differ from where the
                // user let go.
                seekBar.setProgress(volume)
            }) { throwable: Throwable -> showError(throwable) }
    }

    fun showError(throwable: Throwable?) {
        // KommanderError.valueOf turns the throwable into the toast's text.
        Toast.makeText(context, KommanderError.valueOf(throwable), Toast.LENGTH_SHORT).show()
    }

    /**
     * This Consumer ignores the result value and only re-enables the view it was given.
     */
    class EnableViewCallback<T>(private val view: View) : Consumer<T> {
        override fun accept(t: T) {
            view.setEnabled(true)
        }
    }
}
