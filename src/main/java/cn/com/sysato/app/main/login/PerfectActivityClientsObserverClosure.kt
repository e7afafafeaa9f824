package cn.com.sysato.app.main.login

import com.netease.nim.uikit.util.NimUtils
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.auth.OnlineClient

internal object PerfectActivityClientsObserverClosure : Observer<List<OnlineClient>> {
    override fun onEvent(onlineClients: List<OnlineClient>?) {
        if (onlineClients?.isNotEmpty() == true) {
            for (client in onlineClients) {
                NimUtils.kickOtherOut(client)
            }
        }
    }
}
