/*
 * Fragment with up and down buttons that send page-turn commands through the MainActivity's
 * RemoteClient and show a toast when a request fails.
 */
package net.jalrotro.kommander_lite.ui.fragment

import android.view.View
import android.widget.Toast
import app.remote.RemoteClient
import app.remote.ui.base.BaseFragment
import butterknife.OnClick
import net.jalrotro.kommander_lite.R
import net.jalrotro.kommander_lite.model.KommanderError
import net.jalrotro.kommander_lite.model.KommanderMsg
import net.jalrotro.kommander_lite.ui.MainActivity

class ActionPptFragment(layoutId: Int) : BaseFragment(layoutId) {
    @OnClick(R.id.btn_action_down, R.id.btn_action_up)
    fun actionUpDown(v: View) {
        // The up button sends prePage, and the down button, the only other bound id, sends
        // nextPage.
        val msg = if (v.getId() == R.id.btn_action_up) KommanderMsg.prePage() else KommanderMsg.nextPage()
        // Every page-turn message has isGlobalTurnPage set to true before it is sent.
        msg.add("isGlobalTurnPage", true)
        val wsClient: RemoteClient = (activity as MainActivity).wsClient
        // A successful reply is ignored, and only errors produce visible feedback.
        wsClient.requestRx(msg, Any::class.java).subscribe({ }) { throwable: Throwable ->
            Toast.makeText(context, KommanderError.valueOf(throwable), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
