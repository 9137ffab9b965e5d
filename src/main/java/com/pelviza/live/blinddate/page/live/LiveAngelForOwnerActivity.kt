package com.pelviza.live.blinddate.page.live

/**
 * 金牌天使直播间, the owner's side: the gold-angel room as its owner runs it (BaseLiveAngelActivity
 * shows the owner's apply list, PK and upgrade controls when the owner holds seat "0").
 */
class LiveAngelForOwnerActivity : BaseLiveAngelActivity()
