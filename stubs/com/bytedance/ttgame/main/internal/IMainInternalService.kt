// Stand-in for the host SDK's event service: each event is written to android.util.Log, with the event
// name as tag and its JSON as message.
package com.bytedance.ttgame.main.internal

import android.util.Log
import org.json.JSONObject

interface IMainInternalService {
    fun sendLog(event: String, params: JSONObject)
}

class LogMainInternalService : IMainInternalService {
    override fun sendLog(event: String, params: JSONObject) {
        Log.i(event, params.toString())
    }
}
