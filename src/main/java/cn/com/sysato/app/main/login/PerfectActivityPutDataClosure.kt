package cn.com.sysato.app.main.login

import rx.functions.Action0

internal object PerfectActivityPutDataClosure : Action0 {
    override fun call() {
    }
}
