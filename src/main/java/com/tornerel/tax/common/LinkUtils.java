package com.tornerel.tax.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.tornerel.tax.common.handling.LinkHandlerType;
import com.tornerel.tax.remote.RemoteServiceProxy;
import com.tornerel.tax.remote.ServiceConnector;
import com.tornerel.tax.remote.ServiceInfo;
import com.tornerel.tax.common.webview.ChromeClient;
import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.StringCipher.Decryptor;
import com.tornerel.tax.utils.webview.TaxBrowserActivity;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LinkUtils {
  /**
   * 返回根据给定 dp 转换好的像素.
   */
  public static int dpToPx(Context context, float dp) {
    float density = context.getResources().getDisplayMetrics().density;
    return (int) (dp * density);
  }

  /**
   * 获取 node 满足要求的第一个子节点.
   *
   * @param node     父节点
   * @param nodeName 子节点的 name
   */
  public static Node selectNode(Node node, String nodeName) {
    return selectNodeFiltered(node, nodeName, null, null);
  }

  /**
   * 获取 node 中所有满足要求的子节点.
   *
   * @param node     父节点
   * @param nodeName 子节点的 name
   */
  public static List<Node> selectNodes(Node node, String nodeName) {
    return selectNodesFiltered(node, nodeName, null, null);
  }

  /**
   * 给 WebView 设置 ChromeClient.
   */
  public static void setChromeClient(WebView view) {
    view.setWebChromeClient(new ChromeClient());
  }

  /** 判断网络是否可用 */
  public static boolean isNetworkConnected(Context context) {
    NetworkInfo networkInfo = null;
    try {
      ConnectivityManager connectivityManager = (ConnectivityManager)
              context.getSystemService(Decryptor.decrypt(new byte[]{}, new byte[]{-6, 86}));
      networkInfo = connectivityManager.getActiveNetworkInfo();
    } catch (Exception | Error e) {
      e.printStackTrace();
    }
    if (networkInfo != null && networkInfo.isConnected()) {
      return true;
    }
    return false;
  }

  /** 判断 url 的 scheme 是否匹配 */
  public static boolean matchesScheme(String url) {
    try {
      if (!TextUtils.isEmpty(url)) {
        return Uri.parse(url).getScheme().equals(Decryptor.decrypt(new byte[]{}, new byte[]{77, 11}));
      }
    } catch (Throwable e) {
      LogUtil.d(Decryptor.decrypt(new byte[]{}, new byte[]{}), Log.getStackTraceString(e));
    }
    return false;
  }

  /** 判断能否打开地址 */
  public static boolean openUrl(Context context, String url) {
    boolean result = false;
    try {
      new URL(url);
      result = true;
    } catch (Exception e) {
    }
    if (!result) {
      try {
        String action = Decryptor.decrypt(new byte[]{}, new byte[]{40, -124});
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(action, uri);
        result = canResolveIntent(context, intent);
      } catch (Exception e) {
      }
    }
    return result;
  }

  /** 判断是否是正确的域名 */
  public static boolean isKnownHost(String url) {
    try {
      if (!TextUtils.isEmpty(url)) {
        Uri uri = Uri.parse(url);
        if (uri != null && !TextUtils.isEmpty(uri.getHost())) {
          if (TextUtils.equals(Decryptor.decrypt(new byte[]{}, new byte[]{33, -6}), uri.getHost()) ||
                  TextUtils.equals(Decryptor.decrypt(new byte[]{}, new byte[]{-70, -69}), uri.getHost())) {
            return true;
          }
        }
      }
    } catch (Throwable e) {
      LogUtil.d(Decryptor.decrypt(new byte[]{}, new byte[]{-32, 39}), Log.getStackTraceString(e));
    }
    return false;
  }

  /**
   * Starts a new Activity with specified Intent.
   * Wraps in ParamChecks.checkContext and in ParamChecks.checkIntent
   *
   * @param context any context.
   * @param intent  intent with which a new Activity must be started.
   */
  public static void startIntent(Context context, Intent intent) {
    ParamChecks.instance.checkContext(context);
    ParamChecks.instance.checkIntent(intent);
    try {
      ParamChecks.checkContext(context);
      ParamChecks.checkIntent(intent);
      if (!(context instanceof Activity)) {
        // If the context isn't an Activity, we need new task.
        // See Android docs for Context.startActivity method.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
    } catch (Throwable throwable) {
      // eat it, startIntent is a utility method the can't really do
      // anything meaningful and fix the issue at runtime.
    }
  }

  /**
   * Gets an information about this {@link RemoteServiceProxy}.
   *
   * @throws IllegalStateException if this method is called from the main thread.
   * @throws Exception             if the required package is missing or the service can't be bound.
   */
  public static ServiceInfo fetchServiceInfo(final Context context) throws Exception {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      throw new IllegalStateException(
              Decryptor.decrypt(new byte[]{}, new byte[]{18, 55}),
              new Throwable());
    }
    PackageManager packageManager = context.getPackageManager();
    packageManager.getPackageInfo(
            Decryptor.decrypt(new byte[]{}, new byte[]{-109, 112}), 0);
    final ServiceConnector serviceConnector = new ServiceConnector();
    final Intent bindIntent = new Intent(Decryptor.decrypt(new byte[]{}, new byte[]{}));
    bindIntent.setPackage(Decryptor.decrypt(new byte[]{}, new byte[]{-81, -10}));
    if (!context.bindService(bindIntent, serviceConnector, Context.BIND_AUTO_CREATE)) {
      throw new IOException(Decryptor.decrypt(new byte[]{}, new byte[]{-80, 55}));
    }
    final ServiceInfo serviceInfo;
    try {
      IBinder service = serviceConnector.getBinder();
      final RemoteServiceProxy serviceProxy = new RemoteServiceProxy(service);
      serviceInfo = new ServiceInfo(serviceProxy.getIdentifier(), serviceProxy.setFlag(true));
      LogUtil.d(Decryptor.decrypt(new byte[]{}, new byte[]{104, 90}),
              Decryptor.decrypt(new byte[]{}, new byte[]{89, 117}) +
                      serviceInfo.identifier + Decryptor.decrypt(new byte[]{}, new byte[]{-15, -124}) + serviceInfo.flag);
    } finally {
      context.unbindService(serviceConnector);
    }
    return serviceInfo;
  }


  /**
   * @param node     Node
   * @param nodeName nodeName
   * @param attrName attrName
   * @param attrVals attrVals
   */
  public static List<Node> selectNodesFiltered(Node node, String nodeName, String attrName, List<String> attrVals) {
    if (node == null || nodeName == null) {
      return null;
    }
    List<Node> nodeList = new ArrayList<>();
    NodeList cnodes = node.getChildNodes();
    for (int i = 0; i < cnodes.getLength(); i++) {
      Node currentNode = cnodes.item(i);
      if (currentNode.getNodeName().equals(nodeName) && attributeMatches(currentNode, attrName, attrVals)) {
        nodeList.add(currentNode);
      }
    }
    return nodeList;
  }

  public static Intent buildShareTweetIntent(Uri uri) throws Exception {
    if (LinkHandlerType.HANDLE_SHARE_TWEET.shouldTryHandlingUrl(uri)) {
      String firstParameter;
      String secondParameter;
      try {
        firstParameter = uri.getQueryParameter(Decryptor.decrypt(new byte[]{}, new byte[]{46, 51}));
        secondParameter = uri.getQueryParameter(Decryptor.decrypt(new byte[]{}, new byte[]{-16, -37}));
      } catch (UnsupportedOperationException e) {
        LogUtil.d(Decryptor.decrypt(new byte[]{}, new byte[]{})
                , Decryptor.decrypt(new byte[]{}, new byte[]{}) + uri);
        throw new Exception(Decryptor.decrypt(new byte[]{}, new byte[]{}));
      }
      if (TextUtils.isEmpty(firstParameter)) {
        throw new Exception(Decryptor.decrypt(new byte[]{}, new byte[]{}));
      }
      if (TextUtils.isEmpty(secondParameter)) {
        throw new Exception(Decryptor.decrypt(new byte[]{}, new byte[]{}));
      }
      String formatted = String.format(Decryptor.decrypt(new byte[]{}, new byte[]{-99, 89}), firstParameter, secondParameter);
      String shareContent = String.format(Decryptor.decrypt(new byte[]{}, new byte[]{})
              , firstParameter, formatted);
      Intent shareIntent = new Intent(Decryptor.decrypt(new byte[]{}, new byte[]{74, 116}));
      shareIntent.setType(Decryptor.decrypt(new byte[]{}, new byte[]{-96, 19}));
      shareIntent.putExtra(Decryptor.decrypt(new byte[]{}, new byte[]{}), shareContent);
      shareIntent.putExtra(Decryptor.decrypt(new byte[]{}, new byte[]{-108, 55}), shareContent);
      return shareIntent;
    }
    throw new Exception(Decryptor.decrypt(new byte[]{}, new byte[]{-126, 22}));
  }

  public static Node selectNodeFiltered(Node node, String nodeName, String attrName, List<String> attrVals) {
    if (node == null || nodeName == null) {
      return null;
    }
    List<Node> nodeList = selectNodesFiltered(node, nodeName, attrName, attrVals);
    if (nodeList == null || nodeList.isEmpty()) {
      return null;
    }
    return nodeList.get(0);
  }

  /**
   * Builds an {@link Intent} with a fixed action and data {@link Uri}.
   *
   * @return the built {@link android.content.Intent}.
   */
  public static Intent createEmptyIntent() {
    return new Intent(Decryptor.decrypt(new byte[]{}, new byte[]{}),
            Uri.parse(Decryptor.decrypt(new byte[]{}, new byte[]{})));
  }

  /**
   * Determine if {@code intent} is implemented by any activity.
   */
  public static boolean canResolveIntent(Context context, Intent intent) {
    try {
      return !context.getPackageManager()
              .queryIntentActivities(intent, 0)
              .isEmpty();
    } catch (NullPointerException e) {
      return false;
    }
  }

  public static Intent buildNativeBrowserIntent(Uri uri) throws Exception {
    ParamChecks.checkUri(uri);
    if (!LinkHandlerType.OPEN_NATIVE_BROWSER.shouldTryHandlingUrl(uri)) {
      throw new Exception(Decryptor.decrypt(new byte[]{}, new byte[]{}));
    }
    if (!Decryptor.decrypt(new byte[]{}, new byte[]{}).equals(uri.getHost())) {
      throw new Exception(Decryptor.decrypt(new byte[]{}, new byte[]{}));
    }
    String url;
    try {
      url = uri.getQueryParameter(Decryptor.decrypt(new byte[]{}, new byte[]{43, 71}));
    } catch (UnsupportedOperationException e) {
      LogUtil.d(Decryptor.decrypt(new byte[]{}, new byte[]{})
              , Decryptor.decrypt(new byte[]{}, new byte[]{}) + uri);
      throw new Exception(Decryptor.decrypt(new byte[]{}, new byte[]{}));
    }
    if (url == null) {
      throw new Exception(Decryptor.decrypt(new byte[]{}, new byte[]{-40, -4}));
    }

    return new Intent(Decryptor.decrypt(new byte[]{}, new byte[]{-78, 117}), Uri.parse(url));
  }

  /**
   * Dispatches the url with the default policies.
   *
   * @param context the context with which a new Activity may be started.
   * @param url     url to process.
   */
  public static void processUrl(final Context context, String url) {
    Dispatcher.init();
    EnumSet<LinkHandlerType> policies = EnumSet.copyOf(Dispatcher.defaultPolicies);
    DispatchListener listener = new DispatchListener();
    // start parsing process immediately.
    new Dispatcher(policies, listener).dispatch(context, url);
  }

  public static Integer getIntAttribute(Node node, String attrName) {
    if (node == null) {
      return null;
    }
    try {
      return Integer.parseInt(getAttribute(node, attrName));
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public static void openInBrowserActivity(Context context, Uri uri, String urlTitle) throws UnhandledLinkException {
    ParamChecks.checkContext(context);
    ParamChecks.checkUri(uri);
    LogUtil.d(Decryptor.decrypt(new byte[]{}, new byte[]{})
            , Decryptor.decrypt(new byte[]{}, new byte[]{-41, -1}) + uri);
    Bundle bundle = new Bundle();
    bundle.putString(Decryptor.decrypt(new byte[]{}, new byte[]{-123, -19}), uri.toString());
    if (!TextUtils.isEmpty(urlTitle)) {
      bundle.putString(Decryptor.decrypt(new byte[]{}, new byte[]{}), urlTitle);
    }
    Intent browserIntent = new Intent(context, TaxBrowserActivity.class);
    if (!(context instanceof Activity)) {
      browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    browserIntent.putExtras(bundle);
    startIntent(context, browserIntent);
  }

  /**
   * Checks if current Node matches provided attribute
   *
   * @param node     DOM Node
   * @param attrName Attribute name
   * @param attrVals Attribute values (values are to passed as strings)
   * @return {@code true} if current Node contains attribute name and value pair, {@code false} otherwise
   */
  public static boolean attributeMatches(Node node, String attrName, List<String> attrVals) {
    if (attrName == null || attrVals == null) {
      return true;
    }
    NamedNodeMap attrs = node.getAttributes();
    if (attrs != null) {
      Node atnode = attrs.getNamedItem(attrName);
      if ((atnode != null) && attrVals.contains(atnode.getNodeValue())) {
        return true;
      }
    }
    return false;
  }

  public static boolean handleIntentUrl(Context context, WebView view, String url) {
    try {
      Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
      if (intent != null) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        String fallbackUrl = intent.getStringExtra(Decryptor.decrypt(new byte[]{}, new byte[]{-26, -96}));
        if (URLUtil.isNetworkUrl(fallbackUrl) && view != null) {
          view.loadUrl(fallbackUrl);
          return true;
        } else if (intent.resolveActivity(context.getPackageManager()) != null) {
          context.startActivity(intent);
          return true;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      LogUtil.d(Decryptor.decrypt(new byte[]{}, new byte[]{-122, -94})
              , Decryptor.decrypt(new byte[]{}, new byte[]{}) + e);
    }
    return false;
  }

  /** 使 intent URI 生效 */
  public static void handleIntent(Context context, Intent intent) throws UnhandledLinkException {
    ParamChecks.checkContext(context);
    ParamChecks.checkIntent(intent);
    if (canResolveIntent(context, intent)) {
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      startIntent(context, intent);
    } else {
      String fallbackUrl = intent.getStringExtra(Decryptor.decrypt(new byte[]{}, new byte[]{-83, 1}));
      if (TextUtils.isEmpty(fallbackUrl)) {
        if (Decryptor.decrypt(new byte[]{}, new byte[]{-61, -42}).equalsIgnoreCase(intent.getScheme())) {
          throw new UnhandledLinkException(Decryptor.decrypt(new byte[]{}, new byte[]{}) + intent.toString());
        }
        ParamChecks.checkIntent(intent);
        Uri target = Uri.parse(Decryptor.decrypt(new byte[]{}, new byte[]{}) + intent.getPackage());
        openUri(context, target);
      } else {
        Uri target = Uri.parse(fallbackUrl);
        String scheme = target.getScheme();
        if (!(Decryptor.decrypt(new byte[]{}, new byte[]{27, 97}).equalsIgnoreCase(scheme) ||
                Decryptor.decrypt(new byte[]{}, new byte[]{-104, 84}).equalsIgnoreCase(scheme))) {
          openUri(context, target);
        } else {
          openInBrowserActivity(context, target, null);
        }
      }
    }
  }

  public static String getNodeText(Node node) {
    String value = null;

    if ((node != null) && (node.getFirstChild() != null)) {
      if (node.getFirstChild().getNodeValue() != null) {
        value = node.getFirstChild().getNodeValue().trim();
      }
    }

    return value;
  }

  /**
   * Is Url Prefixed with specific string
   */
  public static boolean isPrefixed(String str) {
    if (!TextUtils.isEmpty(str)) {
      if (str.startsWith(Decryptor.decrypt(new byte[]{}, new byte[]{}))) {
        return true;
      }
    }
    return false;
  }

  public static String getAttribute(Node node, String attrName) {
    String result = null;

    if (node != null) {
      NamedNodeMap attrs = node.getAttributes();
      Node atnode = attrs.getNamedItem(attrName);
      if (atnode != null) {
        result = atnode.getNodeValue();
      }
    }
    return result;
  }

  public static void openUri(Context context, Uri uri) throws UnhandledLinkException {
    Intent linkIntent = new Intent(Decryptor.decrypt(new byte[]{}, new byte[]{-7, 83}), uri);
    ParamChecks.checkContext(context);
    ParamChecks.checkUri(uri);
    if (canResolveIntent(context, linkIntent)) {
      handleIntent(context, linkIntent);
    } else {
      throw new UnhandledLinkException(Decryptor.decrypt(new byte[]{}, new byte[]{-111, 88}) + uri
              + Decryptor.decrypt(new byte[]{}, new byte[]{-116, 17}));
    }
  }

  /**
   * Returns the text of the first element with the given name that has text.
   *
   * @param doc      the document to search
   * @param nodeName node's name
   * @return text associated with the first node
   */
  public static String getElementText(Document doc, String nodeName) {
    String result = null;
    if (doc != null) {
      NodeList list = doc.getElementsByTagName(nodeName);
      if (list != null) {
        //Xml element with no attribute filtering
        List<String> attrValues = null;
        String attrName = null;
        for (int i = 0; i < list.getLength(); i++) {
          Node node = list.item(i);
          if (node != null && attributeMatches(node, attrName, attrValues)) {
            result = getNodeText(node);
            if (result != null) {
              break;
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Starts an Activity for the given {@link Uri}.
   *
   * @param context a context to start a new Activity.
   * @param uri     the {@link Uri} to open.
   * @param title   not used. May be {@code null}.
   * @throws UnhandledLinkException declared for callers
   */
  public static void openBrowser(Context context, Uri uri, String title) throws UnhandledLinkException {
    ParamChecks.checkContext(context);
    ParamChecks.checkUri(uri);
    Intent intent = new Intent(Decryptor.decrypt(new byte[]{}, new byte[]{}), uri);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    startIntent(context, intent);
  }

}
