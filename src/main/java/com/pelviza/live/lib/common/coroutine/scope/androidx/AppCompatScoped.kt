/*
 * Adapts SearchView's query and suggestion callbacks to suspend lambdas, each launched as a new
 * coroutine in the scope field. Every callback returns its preset result flag at once, because the
 * listener must answer synchronously. The Boolean that a lambda returns is discarded.
 */
package com.pelviza.live.lib.common.coroutine.scope.androidx

import kotlinx.coroutines.launch

class AppCompatScoped {
    class __SearchView_OnQueryTextListener : androidx.appcompat.widget.SearchView.OnQueryTextListener {
        lateinit var scope: kotlinx.coroutines.CoroutineScope
        var changeAction: (suspend kotlinx.coroutines.CoroutineScope.(String?) -> Boolean)? = null
        var changeResult = false


        override fun onQueryTextChange(newText: String?): Boolean {
            val result = changeResult
            // With no action set, the method returns before touching scope, so an unassigned scope
            // fails only once an action exists.
            val runnable = changeAction ?: return result
            scope.launch {
                runnable(newText)
            }
            return result
        }

        var submitAction: (suspend kotlinx.coroutines.CoroutineScope.(String?) -> Boolean)? = null
        /**
         * Returned to SearchView unchanged. The default false leaves SearchView's own handling in
         * place.
         */
        var submitResult = false

        override fun onQueryTextSubmit(query: String?): Boolean {
            val result = submitResult
            val runnable = submitAction ?: return result
            scope.launch {
                runnable(query)
            }
            return result
        }
    }

    class __SearchView_OnSuggestionListener : androidx.appcompat.widget.SearchView.OnSuggestionListener {
        lateinit var scope: kotlinx.coroutines.CoroutineScope
        var selectAction: (suspend kotlinx.coroutines.CoroutineScope.(Int) -> Boolean)? = null
        var selectResult = false

        /**
         * Same pattern as the query listener: the position goes to the lambda, and selectResult is
         * returned regardless of what the lambda returns.
         */
        override fun onSuggestionSelect(position: Int): Boolean {
            val result = selectResult
            val runnable = selectAction ?: return result
            scope.launch {
                runnable(position)
            }
            return result
        }

        var clickAction: (suspend kotlinx.coroutines.CoroutineScope.(Int) -> Boolean)? = null
        var clickResult = false

        override fun onSuggestionClick(position: Int): Boolean {
            val result = clickResult
            val runnable = clickAction ?: return result
            scope.launch {
                runnable(position)
            }
            return result
        }
    }
}
