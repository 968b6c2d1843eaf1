/*
 * Static helpers for showing Android toasts and alert dialogs, plus a long user agreement text
 * kept in a public field. The two createConfirmDialog overloads return an unshown Dialog, while
 * customDialog, proxyDialog and customToast build their UI and display it at once. The custom
 * variants cast the given Context to Activity to reach its LayoutInflater, so they must be called
 * with an Activity. The only shared state is the agreement string; each method otherwise builds
 * fresh views and builders per call.
 */
package com.melnenix.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syvevio.hollyshow.R;

public class DialogUtils {
    /**
     * Holds the full user service agreement as one string, with clauses separated by newline
     * characters so a multi-line TextView breaks them onto separate lines. Being public, static
     * and non-final, any code can read it or replace it at runtime.
     */
    public static String proxy = "好莱秀用户服务协议是您（下称用户）与蓝海科技集团（简称“蓝海集团”）之间签订的协议。好莱秀是由蓝海集团开发，运营的多媒体语音通讯、社交平台软件。\n" +
            "1、用户下载安装须知：\n" +
            " 1.1 您欲下载安装好莱秀时，请事先认真阅读（未成年人应在监护人陪同下阅读）、理解本《用户许可协议》。如您不同意本服务条款，您应不使用或主动取消好莱秀提供的服务。你的使用行为将被视为你对本服务条款全部的完全接受。\n" +
            " 1.2 在您接受本协议之后，此文本可能因国家政策、产品以及履行本协议的环境发生变化而进行修改，修改后的协议发布在本网站上，若您对修改后的协议有异议的，请立即停止访问、使用好莱秀，您的继续访问或使用的行为，视为对修改后的协议予以认可。\n" +
            "2、用户使用规则：\n" +
            " 2.1 用户不得利用本服务制作、复制、发布、传播、存储含有下列内容的信息：\n" +
            "（一）反对宪法所确定的基本原则的；\n" +
            "（二）危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的；\n" +
            "（三）损害国家荣誉和利益的；\n" +
            "（四）煽动民族仇恨、民族歧视，破坏民族团结的；\n" +
            "（五）破坏国家宗教政策，宣扬邪教和封建迷信的；\n" +
            "（六）散布谣言，扰乱社会秩序，破坏社会稳定的；\n" +
            "（七）散布淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪的；\n" +
            "（八）侮辱或者诽谤他人，侵害他人合法权益的；\n" +
            "（九）含有法律、行政法规禁止的其他内容的。\n" +
            " 2.2 用户不得在好莱秀内发布任何形式的广告。\n" +
            " 2.3 用户应承担一切因其个人的行为而直接或间接导致的民事或刑事法律责任，因用户行为给本团队造成损失的，用户应负责赔偿。\n" +
            " 2.4 本团队拥有对违反协议的用户进行处理的权力，直至禁止其在好莱秀内发布信息。\n" +
            " 2.5 禁止任何使用非法软件进行刷内容、违规发布内容的行为。\n" +
            " 2.6 任何用户发现好莱秀上有内容涉嫌侮辱或者诽谤他人、侵害他人合法权益的或违反本协议的，有权进行直接举报。\n" +
            " 2.7 为了能够给广大用户提供一个优质的交流平台，同时使得好莱秀能够良性、健康的发展，将对涉及反动、色情和发布不良内容的用户，进行严厉处理。一经发现此类行为，将给予永久封禁并清空所有发言的处罚。\n" +
            " 2.8 用户充分了解并同意，好莱秀仅为用户提供信息分享、传送及获取的平台，用户必须为自己注册帐号下的一切行为负责，包括所传送的任何内容以及由此产生的任何结果。用户应对好莱秀的内容自行加以判断，并承担因使用内容而引起的所有风险，包括因对内容的正确性、完整性或实用性的依赖而产生的风险。蓝海集团无法且不会对因用户行为而导致的任何损失或损害承担责任。\n" +
            " 2.9 用户在服务中或通过好莱秀所传送的任何内容并不反映蓝海集团的观点或政策，蓝海集团对此不承担任何责任。\n" +
            " 2.10 用户充分了解并同意，用户须对在好莱秀上的注册信息的真实性、合法性、有效性承担全部责任，用户不得冒充他人；不得利用他人的名义传播任何信息；不得恶意使用注册帐号导致其他用户误认；否则蓝海集团有权立即停止提供服务，收回好莱秀帐号并由用户独自承担由此而产生的一切法律责任。\n" +
            " 2.11 用户须对在好莱秀上所传送信息的真实性、合法性、无害性、有效性等全权负责，与用户所传播的信息相关的任何法律责任由用户自行承担，与蓝海集团无关。 2.12 好莱秀保留因业务发展需要，单方面对本服务的全部或部分服务内容在任何时候不经任何通知的情况下变更、暂停、限制、终止或撤销好莱秀服务的权利，用户需承担此风险。\n" +
            " 2.13 好莱秀提供的服务中可能包括广告，用户同意在使用过程中显示好莱秀和第三方供应商、合作伙伴提供的广告。\n" +
            " 2.14 用户保证在使用好莱秀时发布、传播的信息的真实性、准确性，同时保证该等信息不侵犯任何第三方的知识产权。\n" +
            " 2.15 用户不得利用好莱秀服务进行任何诸如发布广告、销售商品的商业行为，或者进行任何非法的侵害好莱秀利益的行为，如贩卖VF币、游戏币、外挂、道具等。\n" +
            "3、处罚规则\n" +
            " 3.1 本团队郑重提醒用户，若出现下列情况任意一种或几种，将承担包括被关闭全部或者部分权限、被暂停或被禁止使用的后果，情节严重的，还将承担相应的法律责任。\n" +
            "  1.使用不雅或不恰当昵称；\n" +
            "  2.发布含有猥亵、色情、人身攻击和反政府言论等非法或侵权言论的；\n" +
            "  3.从事非法商业活动；\n" +
            "  4.假冒管理人员或破坏管理人员形象；\n" +
            "  5.使用非法软件进行刷内容、违规发布内容的行为；\n" +
            "  6.其他本团队认为不恰当的情况。\n" +
            " 3.2 凡文章出现以下情况之一，本团队管理人员有权不提前通知作者直接删除，并依照有关规定作相应处罚。情节严重者，本团队管理人员有权对其做出关闭部分权限、暂停直至禁止使用。\n" +
            "  1.发表含有本协议第7条禁止发布、传播内容的文章；\n" +
            "  2.发表无意义的灌水内容； \n" +
            " 4、用户的权利与义务：\n" +
            " 4.1 好莱秀帐号的所有权归蓝海集团所有，用户完成申请注册手续后，获得好莱秀帐号的使用权，该使用权仅属于初始申请注册人，禁止赠与、借用、租用、转让或售卖。蓝海集团因经营需要，有权回收用户的好莱秀帐号。\n" +
            " 4.2 用户有权更改、删除在好莱秀上的个人资料、注册信息及传送内容等，但需注意，删除有关信息的同时也会删除任何您储存在系统中的文字和图片。用户需承担该风险\n" +
            " 4.3 用户有责任妥善保管注册帐号信息及帐号密码的安全，用户需要对注册帐号以及密码下的行为承担法律责任。用户同意在任何情况下不使用其他成员的帐号或密码。在您怀疑他人在使用您的帐号或密码时，您同意立即通知蓝海集团。\n" +
            " 4.4 用户应遵守本协议的各项条款，正确、适当地使用本服务，如因用户违反本协议中的任何条款，蓝海集团有权终止对违约用户好莱秀帐号提供服务。同时，蓝海集团保留在任何时候收回好莱秀帐号、用户名的权利。\n" +
            " 4.5 蓝海集团可依其合理判断，对违反有关法律法规或本协议约定；或侵犯、妨害、威胁任何人权利或安全的内容，或者假冒他人的行为，蓝海集团有权依法停止传输任何前述内容，并有权依其自行判断对违反本条款的任何人士采取适当的法律行动，包括但不限于，从好莱秀服务中删除具有违法性、侵权性、不当性等内容，终止违反者的成员资格，阻止其使用好莱秀全部或部分服务，并且依据法律法规保存有关信息并向有关部门报告等。\n" +
            " 4.6 用户注册好莱秀帐号后如果长期不登录该帐号，蓝海集团有权回收该帐号，以避免造成资源浪费，由此带来后果由用户自行承担。\n" +
            " 5、关于好莱秀：\n" +
            " 5.1 用户不得对手机好莱秀或者该软件运行过程中释放到任何终端中的数据及该软件运行过程中客户端与服务器端的交互数据进行复制、更改、修改、挂接运行或创作任何衍生作品，形式包括但不限于使用插件、外挂或非经授权的第三方工具/服务接入好莱秀和相关系统。\n" +
            " 5.2 用户不得未经好莱秀服务商许可，将好莱秀安装在未经明示许可的其他终端设备上。包括但不限于机顶盒、手持设备、电话、无线上网机、游戏机、电视机、DVD机等。\n" +
            " 5.3 保留权利：未明示授权的其他一切权利仍归蓝海集团所有，用户使用其他权利时须另外取得蓝海集团的书面同意。\n" +
            " 5.4 用户不得通过非蓝海集团开发、授权或认可的三方兼容软件、系统登录或使用好莱秀及服务，用户不得针对好莱秀使用非蓝海集团开发、授权或认证的插件和外挂。\n" +
            " 5.5 除非蓝海集团同意，用户不可对本服务任何部分的任何信息进行复制、拷贝、出售、或利用本服务进行调查、广告、或用于其他商业目的。用户不得使用任何手段删除、修改本软件展示的信息，不得对好莱秀进行反向工程、反向汇编、反向编译等。\n" +
            " 5.6 用户不得利用本软件发布、传播违法信息、虚假信息，损害任何第三方的名誉权、隐私权、肖像权、知识产权等合法权益的信息，或者发布垃圾信息，广告信息，骚扰信息。\n" +
            " 5.7 用户不得进行任何危害计算机网络安全的行为，包括但不限于：使用未经许可的数据或进入未经许可的服务器/帐号；未经允许进入公众计算机网络或者他人计算机系统并删除、修改、增加存储信息；未经许可，企图探查、扫描、测试本“软件”系统或网络的弱点或其它实施破坏网络安全的行为；企图干涉、破坏本“软件”系统或网站的正常运行，故意传播恶意程序或病毒以及其他破坏干扰正常网络信息服务的行为；伪造TCP/IP数据包名称或部分名称。\n" +
            " 5.8 用户不得通过修改或伪造软件作品运行中的指令、数据、数据包，增加、删减、变动软件的功能或运行效果，不得将用于上述用途的软件通过信息网络向公众传播或者运营。\n" +
            " 5.9 用户不得将本软件及提供的服务用于核设施运行、生命维持或其他会使人类及其财产处于危险之中的重大设备。用户明白本软件及蓝海集团提供的服务并非为以上目的而设计，如果因为软件和服务的原因导致以上操作失败而带来的人员伤亡、严重的财产损失和环境破坏，好莱秀服务商将不承担任何责任。\n" +
            " 5.10 用户不得以任何不合法的方式、为任何不合法的目的、或以任何与本协议不一致的方式使用本软件和及提供的其他服务。\n" +
            " 6、好莱秀声明：\n" +
            " 6.1 用户须明白，在使用好莱秀服务可能存在有来自任何他人的包括威胁性的、诽谤性的、令人反感的或非法的内容或行为或对他人权利的侵犯（包括知识产权）的匿名或冒名的信息的风险，用户须承担以上风险，蓝海集团对服务不作担保，不论是明确的或隐含的，包括所有有关信息真实性、适商性、适于某一特定用途、所有权和非侵权性的默示担保和条件，对因此导致任何因用户不正当或非法使用服务产生的直接、间接、偶然、特殊及后续的损害，不承担任何责任。\n" +
            " 6.2 用户使用好莱秀服务必须遵守国家有关法律和政策等，维护国家利益，保护国家安全，并遵守本条款，对于用户违法或违反本协议的使用(包括但不限于言论发表、传送等)而引起的一切责任，由用户负全部责任。\n" +
            " 6.3 手机好莱秀服务同大多数互联网网产品一样，易受到各种安全问题的困扰，包括但不限于：\n" +
            " 1）透露详细个人资料，被不法分子利用，造成现实生活中的骚扰。\n" +
            " 2）哄骗、破译密码。\n" +
            " 3）下载安装的其它软件中含有木马或病毒，威胁到个人计算计上信息和数据的安全，继而威胁对本服务的使用。对于发生上述情况的，用户应当自行承担责任。\n" +
            " 6.4 用户须明白，好莱秀为了服务整体运营的需要，有权在公告通知后修改或中断、中止或终止服务而不需通知您的权利，而无须向第三方负责或承担任何赔偿责任。\n" +
            " 6.5 用户理解，互联网技术的不稳定性，可能导致政府政策管制、病毒入侵、黑客攻击、服务器系统崩溃或者其他现今技术无法解决的风险发生可能导致蓝海集团服务中断或帐号道具损失，用户对此非人为因素引起的损失好莱秀服务商不承担责任。\n" +
            " 6.6 手机好莱秀不对发布在本网站上的广告的产品效果、宣传、信息准确性负责，用户在接触这些广告时自行判断。\n" +
            " 6.7 对加载在好莱秀上的其他公司的产品，以及使用这些产品所呈现的信息的真实性、准确性、知识产权，蓝海集团均不承担责任。\n" +
            " 7、知识产权\n" +
            " 7.1 蓝海集团对好莱秀内的文字、图片、视频、音频、软件界面、交互设计等元素、蓝海集团服务标志和标识以及专利权享有知识产权。\n" +
            " 7.2 用户不得对好莱秀及相关附属组件，好莱秀网站相关网页、应用等产品进行反向工程、反向汇编、反向编译等。\n" +
            " 7.3 用户使用好莱秀服务只能在本协议以及相应的授权许可协议授权的范围使用好莱秀知识产权，未经授权超范围使用的构成对蓝海集团的侵权。\n" +
            " 7.4 用户在使用手机好莱秀服务时发布上传的文字、图片、视频、音频及表演等用户原创的信息，此部分信息的知识产权归用户，但用户的发表、上传行为是对好莱秀的授权，用户确认其发表、上传的信息非独占性、永久性的授权，该授权可转授权。好莱秀可将前述信息在蓝海集团旗下的服务平台上使用，可再次编辑后使用，也可以由好莱秀授权给合作方使用。\n" +
            " 8、隐私保护\n" +
            " 8.1 用户需要注意勿在使用好莱秀服务中透露自己的各类财产帐户、银行卡、信用卡、第三方支付账户及对应密码等重要资料，否则由此带来的任何损失由用户自行承担。\n" +
            " 8.2 用户在使用好莱秀服务时不可将自认为隐私的信息发表、上传至好莱秀及网站，也不可将该等信息通过好莱秀的服务传播给其他人，若用户的行为引起的隐私泄漏，由用户承担责任。\n" +
            " 8.3 好莱秀在提供服务时可能会搜集用户信息，蓝海集团会明确告知用户，通常信息仅限于用户姓名、性别、年龄、手机号码，IP地址，出生日期、身份证号、家庭住址、教育程度、公司情况、所属行业、兴趣爱好等。\n" +
            " 8.4 就下列相关事宜的发生，好莱秀不承担任何法律责任：\n" +
            " 1）蓝海集团根据法律规定或相关政府、司法机关的要求提供您的个人信息；\n" +
            " 2）由于用户将用户密码告知他人或与他人共享注册帐户，由此导致的任何个人信息的泄漏，或其他非因蓝海集团原因导致的个人信息的泄漏；\n" +
            " 3）任何由于黑客攻击、电脑病毒侵入造成的信息泄漏；\n" +
            " 4） 因不可抗力导致的信息泄漏。\n" +
            " 5）更多蓝海网站隐私权保护政策，请用户查看公司网站。\n" +
            " 9、其他条款\n" +
            " 9.1 本协议条款的签订、解释以及争议的解决均适用中华人民共和国法律。\n" +
            " 9.2 本协议在安装好莱秀页面及在好莱秀网站（www.app-site.example）上展示，对用户和好莱秀服务商蓝海集团具有法律约束力，用户在安装界面接受本协议以及访问本网站的行为均视为对本协议的接受，对用户具有法律约束力。";

    /**
     * Shows the text for Toast.LENGTH_LONG. The toast is displayed immediately and not returned,
     * so callers cannot cancel it early.
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * msgId must be a string resource id, because makeText resolves it through the context's
     * resources. Any other id fails when the text is looked up.
     */
    public static void showToast(Context context, int msgId) {
        Toast.makeText(context, msgId, Toast.LENGTH_LONG).show();
    }

    /**
     * Only builds the dialog; the caller must call show() on the result. Each button runs its
     * listener, and AlertDialog dismisses itself after any button click, so listeners need not
     * dismiss it themselves.
     */
    public static Dialog createConfirmDialog(Context context, int iconId, String title,
                                             String message, String positiveBtnName, String negativeBtnName,
                                             DialogInterface.OnClickListener positiveBtnListener,
                                             DialogInterface.OnClickListener negativeBtnListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(iconId);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveBtnName, positiveBtnListener);
        builder.setNegativeButton(negativeBtnName, negativeBtnListener);
        return builder.create();
    }

    /**
     * Produces a dialog whose only content is the given view, with no title or buttons. Closing it
     * is left to the view's own controls or to the default cancel behaviour (back key or outside
     * touch).
     */
    public static Dialog createConfirmDialog(Context context, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        return builder.create();
    }

    /*自定义dialog*/
    public static void customDialog(final Context context, String tvText, String title) {
        // Shows a titled message and closes the calling screen when the user confirms. The context
        // must be an Activity; any other Context throws ClassCastException at the casts below.
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        // Inflating with a null parent drops the layout attributes of the layout's root element,
        // leaving the dialog to size that view.
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.web_go_app_dialog, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_web_dialog);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_web_title);
        // Both TextViews must exist in web_go_app_dialog; a missing id makes findViewById return
        // null and these calls throw.
        tv.setText(tvText);
        tvTitle.setText(title);
        ab.setView(view);
        ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            // setResult(1) runs before finish() so that code 1 is the result the launching screen
            // receives in onActivityResult. Leaving by back or an outside touch skips this, and
            // the activity stays open.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) context).setResult(1);
                ((Activity) context).finish();
            }
        });
        // Shown here rather than returned, so the caller holds no reference for dismissing it, for
        // example when the activity is destroyed.
        ab.show();

    }

    /* 自定义dialog */
    public static void proxyDialog(Context context, String tvText) {
        // Reuses the web_go_app_dialog layout but sets only the body text, so the title TextView
        // keeps whatever text the layout gives it. Like customDialog, it requires an Activity
        // context.
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.web_go_app_dialog, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_web_dialog);
        tv.setText(tvText);
        // CENTER_VERTICAL replaces the TextView's gravity from the layout. Text is centred
        // vertically and aligned to the start edge horizontally, which suits long multi-line text
        // better than full centering.
        tv.setGravity(Gravity.CENTER_VERTICAL);
        ab.setView(view);
        // The button has no action of its own. Because AlertDialog dismisses itself after any
        // button click, the empty listener just makes the button close the dialog.
        ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        ab.show();
    }

    /*自定义Toast*/
    public static void customToast(Context context, String content) {
        // Shows the text in the custom_toast_text layout in place of the system toast look. The
        // context must be an Activity for the inflater cast, and the inflated layout must contain
        // tv_custon_toast, or setText throws.
        View v = ((Activity) context).getLayoutInflater().inflate(R.layout.custom_toast_text, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_custon_toast);
        tv.setText(content);
        // A Toast built with its constructor has no view until setView is called, and its duration
        // stays at the default LENGTH_SHORT because setDuration is never called.
        Toast toast = new Toast(context);
        toast.setView(v);
        // Gravity.CENTER with x and y offsets of 0 places the toast in the middle of the screen
        // rather than at the default position near the bottom.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
