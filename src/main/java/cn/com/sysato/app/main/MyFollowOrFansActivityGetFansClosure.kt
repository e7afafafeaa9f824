package cn.com.sysato.app.main

import rx.functions.Action0

internal object MyFollowOrFansActivityGetFansClosure : Action0 {
    override fun call() {

    }
}
