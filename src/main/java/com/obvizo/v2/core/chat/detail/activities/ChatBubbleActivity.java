package com.obvizo.v2.core.chat.detail.activities;

/**
 * The conversation of a chat notification shown in a bubble: the same screen and extras as
 * ChatDetailActivity, declared as an embeddable activity for the bubble.
 */
public class ChatBubbleActivity extends ChatDetailActivity {
}
