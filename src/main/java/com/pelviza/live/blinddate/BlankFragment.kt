/*
 * Shows a simple page: the text passed in the "param1" argument goes into the tv_content view of
 * fragment_blank, and the layout's own text stays when none is passed.
 */
package com.pelviza.live.blinddate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.njtonggong.ruhuo.live.R

class BlankFragment : Fragment() {
    private val TAG: String = this::class.java.simpleName
    private var content: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, or no "param1" key, content stays null and onViewCreated keeps
        // the layout's text.
        arguments?.let {
            content = it.getString("param1")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_blank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        if (!content.isNullOrEmpty()) {
            tvContent.text = content
        }
    }
}
