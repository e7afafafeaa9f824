package cn.com.sysato.app.main

import rx.functions.Action0

internal object MyFollowOrFansActivityAddAttentionClosure : Action0 {
    override fun call() {

    }
}
