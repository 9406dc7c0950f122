/* Javascript toolkit of the plugin pages: each call goes to the app's bridge (GBPost) with its parameters. */
var gb = (function () {
  function call(method, params) {
    var json = JSON.stringify(params || {});
    if (window.GBPost) { GBPost.postMessage(method, json); }
    else { document.location.href = 'gbplugin://' + method + '?params=' + encodeURIComponent(json); }
  }
  return {
    request: function (params) { call('request', params); },
    getStorageItem: function (key, callback) { call('getStorageItem', {key: key, callback: callback}); },
    setStorageItem: function (key, item) { call('setStorageItem', {key: key, item: item}); },
    removeStorageItem: function (key) { call('removeStorageItem', {key: key}); },
    getAllStorageKeys: function (callback) { call('getAllStorageKeys', {callback: callback}); },
    clearStorage: function () { call('clearStorage'); },
    getUser: function (success, error) { call('getUser', {successCallback: success, errorCallback: error}); },
    openUrl: function (url) { call('openUrl', {url: url}); }
  };
})();
