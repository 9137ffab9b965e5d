// Stand-in names of the WeChat share SDK helpers: the same share stand-in and result callback
// as ShareManager / ShareResultListener, under the names the invite and task pages use.
package unnamed

typealias ShareHelper = ShareManager

typealias ShareCallback = ShareResultListener
