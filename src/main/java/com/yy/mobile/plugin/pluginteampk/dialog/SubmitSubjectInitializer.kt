/*
 * Each call returns a new PublishSubject of strings, serialized so several threads may emit into
 * it.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

internal object SubmitSubjectInitializer : () -> Subject<String> {
    override fun invoke(): Subject<String> = PublishSubject.create<String>().toSerialized()
}
