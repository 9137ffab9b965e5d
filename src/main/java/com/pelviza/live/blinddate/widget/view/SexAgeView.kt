/*
 * Shows a sex icon and an age badge in one of two styles, a normal one and a chat-room one, each
 * in its own container inside the same view. Each bind method makes its own container visible and
 * the other invisible, so the view keeps its size when switching. It then picks the female style
 * for sex "2" and the male style for any other value, including an empty string.
 */
package com.pelviza.live.blinddate.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.njtonggong.ruhuo.live.R
import unnamed.viewInvisible
import unnamed.viewVisible

class SexAgeView : LinearLayout {

    private val sexIcon: ImageView
    private val ageText: TextView

    private val sexAgeContainer: View
    private val chatContainer: View

    private val chatSexIcon: ImageView
    private val chatAgeText: TextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.layout_sex_age, this)

        sexIcon = findViewById(R.id.ivSex)
        ageText = findViewById(R.id.tvAge)

        sexAgeContainer = findViewById(R.id.sexAgeContainer)
        chatContainer = findViewById(R.id.chatContainer)

        chatSexIcon = findViewById(R.id.ivChatSex)
        chatAgeText = findViewById(R.id.tvChatAge)
    }

    fun bindSexAge(sex: String, age: String) {
        sexAgeContainer.viewVisible()
        chatContainer.viewInvisible()

        if (sex == "2") {
            sexIcon.setImageResource(R.drawable.sex_female_new)

            val sexDrawable = context.resources.getDrawable(R.drawable.shape_sex_female)
            sexAgeContainer.setBackgroundDrawable(sexDrawable)
            ageText.setTextColor(resources.getColor(R.color.color_F7749C))

        } else {
            sexIcon.setImageResource(R.drawable.sex_male_new)

            val sexDrawable = context.resources.getDrawable(R.drawable.shape_sex_male)
            sexAgeContainer.setBackgroundDrawable(sexDrawable)
            ageText.setTextColor(resources.getColor(R.color.color_659CF7))

        }

        // A null or empty age falls back to the fixed text 23.
        if (!age.isNullOrEmpty()) {
            ageText.text = age
        } else {
            ageText.text = "23"
        }
    }

    fun bindChatSexAge(sex: String, age: String) {
        sexAgeContainer.viewInvisible()
        chatContainer.viewVisible()

        if (sex == "2") {
            chatSexIcon.setImageResource(R.drawable.sex_female_white)

            val sexDrawable = context.resources.getDrawable(R.drawable.shape_sex_female_chatroom)
            chatContainer.setBackgroundDrawable(sexDrawable)
            // The chat style uses white age text for both sexes; only the icon and background
            // drawable differ.
            chatAgeText.setTextColor(resources.getColor(R.color.white))

        } else {
            chatSexIcon.setImageResource(R.drawable.sex_male_white)

            val sexDrawable = context.resources.getDrawable(R.drawable.shape_sex_male_chatroom)
            chatContainer.setBackgroundDrawable(sexDrawable)
            chatAgeText.setTextColor(resources.getColor(R.color.white))

        }

        if (!age.isNullOrEmpty()) {
            chatAgeText.text = age
        } else {
            chatAgeText.text = "23"
        }
    }
}
