/*
 * Maps layout resource ids and root-view tags to this module's data-binding classes for the
 * AndroidX data binding library. A static SparseIntArray turns each R.layout id into a local id
 * from 1 to 158. getDataBinder splits that local id into blocks of 50: it handles ids 1–100 in its
 * own switch and passes 101–150 and 151–158 to two static helpers. Inside a case, the root view's
 * tag string picks the binding class; thirteen layouts have a second, sw600dp variant, and a tag
 * that matches neither throws. getLayoutId goes the other way, from tag string to resource id,
 * through the InnerLayoutIdLookup map. collectDependencies and convertBrIdToString supply related
 * mappers and variable names, and every table is filled once in a static initializer.
 */
package de.cyreno.android.common;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.cyreno.android.common.databinding.ActivityAppStartSceneLoadingBindingImpl;
import de.cyreno.android.common.databinding.ActivityAppStartScenePaywallBindingImpl;
import de.cyreno.android.common.databinding.ActivityAuthBindingImpl;
import de.cyreno.android.common.databinding.ActivityEpgSettingsBindingImpl;
import de.cyreno.android.common.databinding.ActivityEpgSubPageHeaderBindingImpl;
import de.cyreno.android.common.databinding.ActivityEpgSubPageTitleBindingImpl;
import de.cyreno.android.common.databinding.ActivityFixedHeaderBindingImpl;
import de.cyreno.android.common.databinding.ActivityIapConsumableBindingImpl;
import de.cyreno.android.common.databinding.ActivityLiveTvPlayerBindingImpl;
import de.cyreno.android.common.databinding.ActivityMyteamSelectionStandaloneBindingImpl;
import de.cyreno.android.common.databinding.ActivityNewsDetailBindingImpl;
import de.cyreno.android.common.databinding.ActivityNewsDetailHeaderBindingImpl;
import de.cyreno.android.common.databinding.ActivityNewsVideoBindingImpl;
import de.cyreno.android.common.databinding.ActivityRecyclerViewBindingImpl;
import de.cyreno.android.common.databinding.ActivityRecyclerViewFullNavigationBindingImpl;
import de.cyreno.android.common.databinding.ActivityReminderSettingsBindingImpl;
import de.cyreno.android.common.databinding.ActivitySoccerCompetitionSelectionViewBindingImpl;
import de.cyreno.android.common.databinding.AdPlaceholderBindingImpl;
import de.cyreno.android.common.databinding.AdPlaceholderBindingSw600dpImpl;
import de.cyreno.android.common.databinding.AgreementDialogBindingImpl;
import de.cyreno.android.common.databinding.AgreementDialogItemBindingImpl;
import de.cyreno.android.common.databinding.AuthFormBindingImpl;
import de.cyreno.android.common.databinding.BroadcastImageCardBindingImpl;
import de.cyreno.android.common.databinding.CardImageTitleMetaBindingImpl;
import de.cyreno.android.common.databinding.CardNativeAdBindingImpl;
import de.cyreno.android.common.databinding.CastControllerBindingImpl;
import de.cyreno.android.common.databinding.CastControllerItemBindingImpl;
import de.cyreno.android.common.databinding.CastMiniControllerBindingImpl;
import de.cyreno.android.common.databinding.CastMiniControllerIdleBindingImpl;
import de.cyreno.android.common.databinding.CastMiniControllerPlayingBindingImpl;
import de.cyreno.android.common.databinding.CompetitionHeaderIconBindingImpl;
import de.cyreno.android.common.databinding.EpgActorItemBindingImpl;
import de.cyreno.android.common.databinding.EpgBroadcastItemBindingImpl;
import de.cyreno.android.common.databinding.EpgBroadcastItemBindingSw600dpImpl;
import de.cyreno.android.common.databinding.EpgChannelDetailBindingImpl;
import de.cyreno.android.common.databinding.EpgChannelDetailHeaderBindingImpl;
import de.cyreno.android.common.databinding.EpgChannelDetailItemBindingImpl;
import de.cyreno.android.common.databinding.EpgChannelListItemBindingImpl;
import de.cyreno.android.common.databinding.EpgChannelListItemBindingSw600dpImpl;
import de.cyreno.android.common.databinding.EpgDetailItemActionButtonsBindingImpl;
import de.cyreno.android.common.databinding.EpgDetailItemBroadcastsScrollerBindingImpl;
import de.cyreno.android.common.databinding.EpgDetailItemChannelLinkBindingImpl;
import de.cyreno.android.common.databinding.EpgDetailItemDescriptionBindingImpl;
import de.cyreno.android.common.databinding.EpgDetailItemLinksBindingImpl;
import de.cyreno.android.common.databinding.EpgDetailItemMetaInfoBindingImpl;
import de.cyreno.android.common.databinding.EpgDetailItemMetaInfoBindingSw600dpImpl;
import de.cyreno.android.common.databinding.EpgDetailItemMobileAdBindingImpl;
import de.cyreno.android.common.databinding.EpgDetailItemPersonsBindingImpl;
import de.cyreno.android.common.databinding.EpgDetailItemPersonsBindingSw600dpImpl;
import de.cyreno.android.common.databinding.EpgDetailItemProgressBindingImpl;
import de.cyreno.android.common.databinding.EpgDetailItemSoccerGamesBindingImpl;
import de.cyreno.android.common.databinding.EpgDetailItemTitleBindingImpl;
import de.cyreno.android.common.databinding.EpgDetailItemTriviaBindingImpl;
import de.cyreno.android.common.databinding.EpgDetailItemTriviaBindingSw600dpImpl;
import de.cyreno.android.common.databinding.EpgDetailShowLinkBindingImpl;
import de.cyreno.android.common.databinding.EpgDetailTriviaItemBindingImpl;
import de.cyreno.android.common.databinding.EpgHeroCardBindingImpl;
import de.cyreno.android.common.databinding.EpgHighlightsIapAdCardBindingImpl;
import de.cyreno.android.common.databinding.EpgHighlightsSwitchBindingImpl;
import de.cyreno.android.common.databinding.EpgInHouseAdViewBindingImpl;
import de.cyreno.android.common.databinding.EpgSettingsChannelItemBindingImpl;
import de.cyreno.android.common.databinding.EpgTimePickerBindingImpl;
import de.cyreno.android.common.databinding.EpgTimePickerBindingSw600dpImpl;
import de.cyreno.android.common.databinding.EpgTimePickerDayBindingImpl;
import de.cyreno.android.common.databinding.EpgTippsCardBindingImpl;
import de.cyreno.android.common.databinding.EpgTippsInHouseAdCardBindingImpl;
import de.cyreno.android.common.databinding.EpgTop10CardBindingImpl;
import de.cyreno.android.common.databinding.FragmentCommentStreamBindingImpl;
import de.cyreno.android.common.databinding.FragmentEpgChannelListBindingImpl;
import de.cyreno.android.common.databinding.FragmentEpgListBindingImpl;
import de.cyreno.android.common.databinding.FragmentLiveStreamChannelPageBindingImpl;
import de.cyreno.android.common.databinding.FragmentLiveStreamControlsBindingImpl;
import de.cyreno.android.common.databinding.FragmentLiveStreamSettingsSheetBindingImpl;
import de.cyreno.android.common.databinding.FragmentLiveTvChannelSelectionBindingImpl;
import de.cyreno.android.common.databinding.FragmentLiveTvPlayerBindingImpl;
import de.cyreno.android.common.databinding.FragmentLiveTvStatusBindingImpl;
import de.cyreno.android.common.databinding.FragmentLivestreamChannelsBindingImpl;
import de.cyreno.android.common.databinding.FragmentMyteamDelegationBindingImpl;
import de.cyreno.android.common.databinding.FragmentMyteamNextGamePagerBindingImpl;
import de.cyreno.android.common.databinding.FragmentMyteamTeamSelectionBindingImpl;
import de.cyreno.android.common.databinding.FragmentRecyclerViewBindingImpl;
import de.cyreno.android.common.databinding.FragmentSoccerGameDetailOverviewBindingImpl;
import de.cyreno.android.common.databinding.FragmentSoccerGamedaysBindingImpl;
import de.cyreno.android.common.databinding.FragmentSoccerMyteamTabsBindingImpl;
import de.cyreno.android.common.databinding.FragmentSoccerScheduleBindingImpl;
import de.cyreno.android.common.databinding.IapActivePlanCardBindingImpl;
import de.cyreno.android.common.databinding.IapInfoSheetBindingImpl;
import de.cyreno.android.common.databinding.IapInfoSheetSceneErrorBindingImpl;
import de.cyreno.android.common.databinding.IapInfoSheetSceneProductInfoBindingImpl;
import de.cyreno.android.common.databinding.IapInfoSheetSceneSuccessBindingImpl;
import de.cyreno.android.common.databinding.IapLegalTextBindingImpl;
import de.cyreno.android.common.databinding.IapLoginCardBindingImpl;
import de.cyreno.android.common.databinding.IapPlanAdViewBindingImpl;
import de.cyreno.android.common.databinding.IapPlanCardBindingImpl;
import de.cyreno.android.common.databinding.IapPlanInHouseAdBindingImpl;
import de.cyreno.android.common.databinding.IapSectionHeadlineBindingImpl;
import de.cyreno.android.common.databinding.IapSyncPurchasesCardBindingImpl;
import de.cyreno.android.common.databinding.ItemHeaderTeamDetailBindingImpl;
import de.cyreno.android.common.databinding.ItemIconTextBindingImpl;
import de.cyreno.android.common.databinding.ItemLiveTickerBindingImpl;
import de.cyreno.android.common.databinding.ItemMyteamNextGamePagerBindingImpl;
import de.cyreno.android.common.databinding.ItemMyteamSelectionCompetitionBindingImpl;
import de.cyreno.android.common.databinding.ItemMyteamSelectionHeaderBindingImpl;
import de.cyreno.android.common.databinding.ItemMyteamSelectionTeamBindingImpl;
import de.cyreno.android.common.databinding.ItemSearchResultBroadcastBindingImpl;
import de.cyreno.android.common.databinding.ItemSearchResultBroadcastBindingSw600dpImpl;
import de.cyreno.android.common.databinding.ItemSearchResultBroadcastLiveBindingImpl;
import de.cyreno.android.common.databinding.ItemSearchResultBroadcastLiveBindingSw600dpImpl;
import de.cyreno.android.common.databinding.ItemSearchResultChannelBindingImpl;
import de.cyreno.android.common.databinding.ItemSearchResultChannelBindingSw600dpImpl;
import de.cyreno.android.common.databinding.ItemSearchResultShowBindingImpl;
import de.cyreno.android.common.databinding.ItemSearchResultShowBindingSw600dpImpl;
import de.cyreno.android.common.databinding.ItemUserCommentBindingImpl;
import de.cyreno.android.common.databinding.ItemUserOwnCommentBindingImpl;
import de.cyreno.android.common.databinding.ListItemBannerBindingImpl;
import de.cyreno.android.common.databinding.ListItemChannelIconBindingImpl;
import de.cyreno.android.common.databinding.LiveStreamSettingsSheetItemBindingImpl;
import de.cyreno.android.common.databinding.LiveTvAdFreeSessionEndBindingImpl;
import de.cyreno.android.common.databinding.LiveTvConsentAgreementBindingImpl;
import de.cyreno.android.common.databinding.LivestreamChannelCardBindingImpl;
import de.cyreno.android.common.databinding.LivestreamChannelsSubscriptionAdCardBindingImpl;
import de.cyreno.android.common.databinding.NativeAdBannerBindingImpl;
import de.cyreno.android.common.databinding.NativeAdEpgBindingImpl;
import de.cyreno.android.common.databinding.NativeAdEpgBindingSw600dpImpl;
import de.cyreno.android.common.databinding.NativeAdEpgDetailBindingImpl;
import de.cyreno.android.common.databinding.NativeAdEpgTippsBindingImpl;
import de.cyreno.android.common.databinding.NativeAdLivestreamChannelBindingImpl;
import de.cyreno.android.common.databinding.PaywallBindingImpl;
import de.cyreno.android.common.databinding.PaywallContinueWithPurchaseBindingImpl;
import de.cyreno.android.common.databinding.PaywallContinueWithoutPurchaseBindingImpl;
import de.cyreno.android.common.databinding.PaywallIncludeContentBindingImpl;
import de.cyreno.android.common.databinding.PaywallIncludeContentBindingSw600dpImpl;
import de.cyreno.android.common.databinding.ReminderSettingsBroadcastItemBindingImpl;
import de.cyreno.android.common.databinding.ReminderSettingsSoccerGameItemBindingImpl;
import de.cyreno.android.common.databinding.ReminderSettingsSoccerTeamItemBindingImpl;
import de.cyreno.android.common.databinding.ReminderSettingsSoccerTopNewsItemBindingImpl;
import de.cyreno.android.common.databinding.ScrollToTopPillBindingImpl;
import de.cyreno.android.common.databinding.SearchResultsBindingImpl;
import de.cyreno.android.common.databinding.SoccerCheckinCardBindingImpl;
import de.cyreno.android.common.databinding.SoccerCheckinSceneResultBindingImpl;
import de.cyreno.android.common.databinding.SoccerCheckinSceneVotingBindingImpl;
import de.cyreno.android.common.databinding.SoccerCompetitionFilterItemBindingImpl;
import de.cyreno.android.common.databinding.SoccerCompetitionGroupHeaderBindingImpl;
import de.cyreno.android.common.databinding.SoccerCompetitionHeaderBindingImpl;
import de.cyreno.android.common.databinding.SoccerCompetitionItemBindingImpl;
import de.cyreno.android.common.databinding.SoccerCompetitionTableHeaderBindingImpl;
import de.cyreno.android.common.databinding.SoccerCompetitionTableItemBindingImpl;
import de.cyreno.android.common.databinding.SoccerDateTitleBindingImpl;
import de.cyreno.android.common.databinding.SoccerGameEventItemBindingImpl;
import de.cyreno.android.common.databinding.SoccerGameHighlightsHeaderBindingImpl;
import de.cyreno.android.common.databinding.SoccerGameItemBindingImpl;
import de.cyreno.android.common.databinding.SoccerGameLineupItemBindingImpl;
import de.cyreno.android.common.databinding.SoccerGameLineupPositionHeaderBindingImpl;
import de.cyreno.android.common.databinding.SoccerGamePenaltyItemBindingImpl;
import de.cyreno.android.common.databinding.SoccerGamedayHeaderBindingImpl;
import de.cyreno.android.common.databinding.SoccerHighlightsCardBindingImpl;
import de.cyreno.android.common.databinding.SoccerLineupCardBindingImpl;
import de.cyreno.android.common.databinding.SoccerLivetvLinkBindingImpl;
import de.cyreno.android.common.databinding.SoccerLivetvOverlayLinkBindingImpl;
import de.cyreno.android.common.databinding.SoccerNewsCardArticleBindingImpl;
import de.cyreno.android.common.databinding.SoccerNewsCardVideoBindingImpl;
import de.cyreno.android.common.databinding.SoccerNewsVideoItemBindingImpl;
import de.cyreno.android.common.databinding.SoccerPregameReportBindingImpl;
import de.cyreno.android.common.databinding.SoccerTableLinkBindingImpl;
import de.cyreno.android.common.databinding.SoccerTeamPushItemBindingImpl;
import de.cyreno.android.common.databinding.SoccerTeamScoreBindingImpl;
import de.cyreno.android.common.databinding.SoccerTvStreamItemBindingImpl;
import de.cyreno.android.common.databinding.SupportFormBindingImpl;
import de.cyreno.android.common.databinding.TestModeInHouseAdBindingImpl;
import de.cyreno.android.common.databinding.TvChannelBroadcastLinkBindingImpl;
import de.cyreno.android.common.databinding.UserCommentCreationBindingImpl;
import de.cyreno.em2016.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each of the 158 layouts has to appear in four places that must stay in step: a LAYOUT_ constant,
 * a put into INTERNAL_LAYOUT_ID_LOOKUP, a switch case in the method that owns its block of 50, and
 * one sKeys entry per tag variant. If any one is missing, that layout either resolves to null or
 * is never reached.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a key it does not
     * hold, and getDataBinder reads 0 as "not a layout of this module". The numbers follow the
     * layout names in sorted order. The value also picks the dispatch block: (1 - 1) / 50 = 0, so
     * this id is handled in getDataBinder's own switch.
     */
    private static final int LAYOUT_ACTIVITYAPPSTARTSCENELOADING = 1;

    private static final int LAYOUT_ACTIVITYAPPSTARTSCENEPAYWALL = 2;

    private static final int LAYOUT_ACTIVITYAUTH = 3;

    private static final int LAYOUT_ACTIVITYEPGSETTINGS = 4;

    private static final int LAYOUT_ACTIVITYEPGSUBPAGEHEADER = 5;

    private static final int LAYOUT_ACTIVITYEPGSUBPAGETITLE = 6;

    private static final int LAYOUT_ACTIVITYFIXEDHEADER = 7;

    private static final int LAYOUT_ACTIVITYIAPCONSUMABLE = 8;

    private static final int LAYOUT_ACTIVITYLIVETVPLAYER = 9;

    private static final int LAYOUT_ACTIVITYMYTEAMSELECTIONSTANDALONE = 10;

    private static final int LAYOUT_ACTIVITYNEWSDETAIL = 11;

    private static final int LAYOUT_ACTIVITYNEWSDETAILHEADER = 12;

    private static final int LAYOUT_ACTIVITYNEWSVIDEO = 13;

    private static final int LAYOUT_ACTIVITYRECYCLERVIEW = 14;

    private static final int LAYOUT_ACTIVITYRECYCLERVIEWFULLNAVIGATION = 15;

    private static final int LAYOUT_ACTIVITYREMINDERSETTINGS = 16;

    private static final int LAYOUT_ACTIVITYSOCCERCOMPETITIONSELECTIONVIEW = 17;

    /**
     * ad_placeholder is the first layout here with two tag variants, plain and sw600dp. Both
     * variants share this single local id; only the case body tells them apart, by comparing the
     * tag.
     */
    private static final int LAYOUT_ADPLACEHOLDER = 18;

    private static final int LAYOUT_AGREEMENTDIALOG = 19;

    private static final int LAYOUT_AGREEMENTDIALOGITEM = 20;

    private static final int LAYOUT_AUTHFORM = 21;

    private static final int LAYOUT_BROADCASTIMAGECARD = 22;

    private static final int LAYOUT_CARDIMAGETITLEMETA = 23;

    private static final int LAYOUT_CARDNATIVEAD = 24;

    private static final int LAYOUT_CASTCONTROLLER = 25;

    private static final int LAYOUT_CASTCONTROLLERITEM = 26;

    private static final int LAYOUT_CASTMINICONTROLLER = 27;

    private static final int LAYOUT_CASTMINICONTROLLERIDLE = 28;

    private static final int LAYOUT_CASTMINICONTROLLERPLAYING = 29;

    private static final int LAYOUT_COMPETITIONHEADERICON = 30;

    private static final int LAYOUT_EPGACTORITEM = 31;

    /**
     * Two tag variants share this id, so the case for 32 tests the plain tag first and then the
     * sw600dp tag. Because the two strings differ, the order of the tests does not change which
     * class is built.
     */
    private static final int LAYOUT_EPGBROADCASTITEM = 32;

    private static final int LAYOUT_EPGCHANNELDETAIL = 33;

    private static final int LAYOUT_EPGCHANNELDETAILHEADER = 34;

    private static final int LAYOUT_EPGCHANNELDETAILITEM = 35;

    /**
     * Another id shared by a plain and an sw600dp layout. Its case tests the sw600dp tag first,
     * unlike the case for 32; either order gives the same result.
     */
    private static final int LAYOUT_EPGCHANNELLISTITEM = 36;

    private static final int LAYOUT_EPGDETAILITEMACTIONBUTTONS = 37;

    private static final int LAYOUT_EPGDETAILITEMBROADCASTSSCROLLER = 38;

    private static final int LAYOUT_EPGDETAILITEMCHANNELLINK = 39;

    private static final int LAYOUT_EPGDETAILITEMDESCRIPTION = 40;

    private static final int LAYOUT_EPGDETAILITEMLINKS = 41;

    /**
     * Two binding classes sit behind this one id, selected by the tag prefix "layout/" or
     * "layout-sw600dp/".
     */
    private static final int LAYOUT_EPGDETAILITEMMETAINFO = 42;

    private static final int LAYOUT_EPGDETAILITEMMOBILEAD = 43;

    /**
     * Shared by two tag variants; the case checks the sw600dp tag before the plain one.
     */
    private static final int LAYOUT_EPGDETAILITEMPERSONS = 44;

    private static final int LAYOUT_EPGDETAILITEMPROGRESS = 45;

    private static final int LAYOUT_EPGDETAILITEMSOCCERGAMES = 46;

    private static final int LAYOUT_EPGDETAILITEMTITLE = 47;

    /**
     * Shared by two tag variants, with the plain tag tested first in its case.
     */
    private static final int LAYOUT_EPGDETAILITEMTRIVIA = 48;

    private static final int LAYOUT_EPGDETAILSHOWLINK = 49;

    /**
     * 50 is the last id of block 0: (50 - 1) / 50 = 0. Ids 1 to 50 all fall through the block
     * check and are handled by the main switch in getDataBinder.
     */
    private static final int LAYOUT_EPGDETAILTRIVIAITEM = 50;

    /**
     * 51 opens block 1: (51 - 1) / 50 = 1. The block switch has no case 1, so ids 51–100 also
     * reach the main switch in getDataBinder instead of a helper.
     */
    private static final int LAYOUT_EPGHEROCARD = 51;

    private static final int LAYOUT_EPGHIGHLIGHTSIAPADCARD = 52;

    private static final int LAYOUT_EPGHIGHLIGHTSSWITCH = 53;

    private static final int LAYOUT_EPGINHOUSEADVIEW = 54;

    private static final int LAYOUT_EPGSETTINGSCHANNELITEM = 55;

    /**
     * epg_time_picker has a tablet variant as well, so this id leads to either
     * EpgTimePickerBindingSw600dpImpl or EpgTimePickerBindingImpl, depending on the tag.
     */
    private static final int LAYOUT_EPGTIMEPICKER = 56;

    private static final int LAYOUT_EPGTIMEPICKERDAY = 57;

    private static final int LAYOUT_EPGTIPPSCARD = 58;

    private static final int LAYOUT_EPGTIPPSINHOUSEADCARD = 59;

    private static final int LAYOUT_EPGTOP10CARD = 60;

    private static final int LAYOUT_FRAGMENTCOMMENTSTREAM = 61;

    private static final int LAYOUT_FRAGMENTEPGCHANNELLIST = 62;

    private static final int LAYOUT_FRAGMENTEPGLIST = 63;

    private static final int LAYOUT_FRAGMENTLIVESTREAMCHANNELPAGE = 64;

    private static final int LAYOUT_FRAGMENTLIVESTREAMCONTROLS = 65;

    private static final int LAYOUT_FRAGMENTLIVESTREAMSETTINGSSHEET = 66;

    private static final int LAYOUT_FRAGMENTLIVETVCHANNELSELECTION = 67;

    private static final int LAYOUT_FRAGMENTLIVETVPLAYER = 68;

    private static final int LAYOUT_FRAGMENTLIVETVSTATUS = 69;

    private static final int LAYOUT_FRAGMENTLIVESTREAMCHANNELS = 70;

    private static final int LAYOUT_FRAGMENTMYTEAMDELEGATION = 71;

    private static final int LAYOUT_FRAGMENTMYTEAMNEXTGAMEPAGER = 72;

    private static final int LAYOUT_FRAGMENTMYTEAMTEAMSELECTION = 73;

    private static final int LAYOUT_FRAGMENTRECYCLERVIEW = 74;

    private static final int LAYOUT_FRAGMENTSOCCERGAMEDETAILOVERVIEW = 75;

    private static final int LAYOUT_FRAGMENTSOCCERGAMEDAYS = 76;

    private static final int LAYOUT_FRAGMENTSOCCERMYTEAMTABS = 77;

    private static final int LAYOUT_FRAGMENTSOCCERSCHEDULE = 78;

    private static final int LAYOUT_IAPACTIVEPLANCARD = 79;

    private static final int LAYOUT_IAPINFOSHEET = 80;

    private static final int LAYOUT_IAPINFOSHEETSCENEERROR = 81;

    private static final int LAYOUT_IAPINFOSHEETSCENEPRODUCTINFO = 82;

    private static final int LAYOUT_IAPINFOSHEETSCENESUCCESS = 83;

    private static final int LAYOUT_IAPLEGALTEXT = 84;

    private static final int LAYOUT_IAPLOGINCARD = 85;

    private static final int LAYOUT_IAPPLANADVIEW = 86;

    private static final int LAYOUT_IAPPLANCARD = 87;

    private static final int LAYOUT_IAPPLANINHOUSEAD = 88;

    private static final int LAYOUT_IAPSECTIONHEADLINE = 89;

    private static final int LAYOUT_IAPSYNCPURCHASESCARD = 90;

    private static final int LAYOUT_ITEMHEADERTEAMDETAIL = 91;

    private static final int LAYOUT_ITEMICONTEXT = 92;

    private static final int LAYOUT_ITEMLIVETICKER = 93;

    private static final int LAYOUT_ITEMMYTEAMNEXTGAMEPAGER = 94;

    private static final int LAYOUT_ITEMMYTEAMSELECTIONCOMPETITION = 95;

    private static final int LAYOUT_ITEMMYTEAMSELECTIONHEADER = 96;

    private static final int LAYOUT_ITEMMYTEAMSELECTIONTEAM = 97;

    /**
     * The first of four consecutive ids (98–101) whose layouts all have plain and sw600dp
     * variants.
     */
    private static final int LAYOUT_ITEMSEARCHRESULTBROADCAST = 98;

    private static final int LAYOUT_ITEMSEARCHRESULTBROADCASTLIVE = 99;

    /**
     * 100 is the highest id handled directly in getDataBinder: (100 - 1) / 50 = 1. Its case must
     * stay in the main switch, because a case placed in a helper would never be reached for this
     * id.
     */
    private static final int LAYOUT_ITEMSEARCHRESULTCHANNEL = 100;

    /**
     * 101 opens block 2: (101 - 1) / 50 = 2. getDataBinder therefore sends it to
     * internalGetViewDataBinding2, and its case must live there even though its layout sorts right
     * after 100's.
     */
    private static final int LAYOUT_ITEMSEARCHRESULTSHOW = 101;

    private static final int LAYOUT_ITEMUSERCOMMENT = 102;

    private static final int LAYOUT_ITEMUSEROWNCOMMENT = 103;

    private static final int LAYOUT_LISTITEMBANNER = 104;

    private static final int LAYOUT_LISTITEMCHANNELICON = 105;

    private static final int LAYOUT_LIVESTREAMSETTINGSSHEETITEM = 106;

    private static final int LAYOUT_LIVETVADFREESESSIONEND = 107;

    private static final int LAYOUT_LIVETVCONSENTAGREEMENT = 108;

    private static final int LAYOUT_LIVESTREAMCHANNELCARD = 109;

    private static final int LAYOUT_LIVESTREAMCHANNELSSUBSCRIPTIONADCARD = 110;

    private static final int LAYOUT_NATIVEADBANNER = 111;

    /**
     * native_ad_epg has plain and sw600dp variants. Its id falls in block 2, so both variants are
     * resolved in internalGetViewDataBinding2.
     */
    private static final int LAYOUT_NATIVEADEPG = 112;

    private static final int LAYOUT_NATIVEADEPGDETAIL = 113;

    private static final int LAYOUT_NATIVEADEPGTIPPS = 114;

    private static final int LAYOUT_NATIVEADLIVESTREAMCHANNEL = 115;

    /**
     * paywall (116) sorts before paywall__include_content (117), because the shorter name is a
     * prefix of the longer one.
     */
    private static final int LAYOUT_PAYWALL = 116;

    /**
     * 117 comes before LAYOUT_PAYWALLCONTINUEWITHPURCHASE (118) because the second underscore in
     * paywall__include sorts before the c in paywall_continue (0x5F < 0x63). This id is also the
     * last one with an sw600dp variant.
     */
    private static final int LAYOUT_PAYWALLINCLUDECONTENT = 117;

    private static final int LAYOUT_PAYWALLCONTINUEWITHPURCHASE = 118;

    private static final int LAYOUT_PAYWALLCONTINUEWITHOUTPURCHASE = 119;

    private static final int LAYOUT_REMINDERSETTINGSBROADCASTITEM = 120;

    private static final int LAYOUT_REMINDERSETTINGSSOCCERGAMEITEM = 121;

    private static final int LAYOUT_REMINDERSETTINGSSOCCERTEAMITEM = 122;

    private static final int LAYOUT_REMINDERSETTINGSSOCCERTOPNEWSITEM = 123;

    private static final int LAYOUT_SCROLLTOTOPPILL = 124;

    private static final int LAYOUT_SEARCHRESULTS = 125;

    private static final int LAYOUT_SOCCERCHECKINCARD = 126;

    private static final int LAYOUT_SOCCERCHECKINSCENERESULT = 127;

    private static final int LAYOUT_SOCCERCHECKINSCENEVOTING = 128;

    private static final int LAYOUT_SOCCERCOMPETITIONFILTERITEM = 129;

    private static final int LAYOUT_SOCCERCOMPETITIONGROUPHEADER = 130;

    private static final int LAYOUT_SOCCERCOMPETITIONHEADER = 131;

    private static final int LAYOUT_SOCCERCOMPETITIONITEM = 132;

    private static final int LAYOUT_SOCCERCOMPETITIONTABLEHEADER = 133;

    private static final int LAYOUT_SOCCERCOMPETITIONTABLEITEM = 134;

    private static final int LAYOUT_SOCCERDATETITLE = 135;

    private static final int LAYOUT_SOCCERGAMEEVENTITEM = 136;

    private static final int LAYOUT_SOCCERGAMEHIGHLIGHTSHEADER = 137;

    private static final int LAYOUT_SOCCERGAMEITEM = 138;

    private static final int LAYOUT_SOCCERGAMELINEUPITEM = 139;

    private static final int LAYOUT_SOCCERGAMELINEUPPOSITIONHEADER = 140;

    private static final int LAYOUT_SOCCERGAMEPENALTYITEM = 141;

    private static final int LAYOUT_SOCCERGAMEDAYHEADER = 142;

    private static final int LAYOUT_SOCCERHIGHLIGHTSCARD = 143;

    private static final int LAYOUT_SOCCERLINEUPCARD = 144;

    private static final int LAYOUT_SOCCERLIVETVLINK = 145;

    private static final int LAYOUT_SOCCERLIVETVOVERLAYLINK = 146;

    private static final int LAYOUT_SOCCERNEWSCARDARTICLE = 147;

    private static final int LAYOUT_SOCCERNEWSCARDVIDEO = 148;

    private static final int LAYOUT_SOCCERNEWSVIDEOITEM = 149;

    /**
     * 150 closes block 2: (150 - 1) / 50 = 2. It is the last case in internalGetViewDataBinding2.
     */
    private static final int LAYOUT_SOCCERPREGAMEREPORT = 150;

    /**
     * 151 opens block 3: (151 - 1) / 50 = 3. Ids 151–158 go to internalGetViewDataBinding3.
     */
    private static final int LAYOUT_SOCCERTABLELINK = 151;

    private static final int LAYOUT_SOCCERTEAMPUSHITEM = 152;

    private static final int LAYOUT_SOCCERTEAMSCORE = 153;

    private static final int LAYOUT_SOCCERTVSTREAMITEM = 154;

    private static final int LAYOUT_SUPPORTFORM = 155;

    private static final int LAYOUT_TESTMODEINHOUSEAD = 156;

    private static final int LAYOUT_TVCHANNELBROADCASTLINK = 157;

    /**
     * The highest local id. A layout added after it as 159 would give (159 - 1) / 50 = 3, so its
     * case would belong in internalGetViewDataBinding3. The SparseIntArray capacity just below
     * would then be one short, although it would still grow.
     */
    private static final int LAYOUT_USERCOMMENTCREATION = 158;

    /**
     * Keys are R.layout resource ids and values are the local ids 1–158. The initial capacity of
     * 158 equals the number of entries, so the static block fills it without the array growing.
     * The table is public, but within this class it is only read after initialization.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(158);

    static {
        // Runs once, when the class is initialized, so the table is complete before any
        // getDataBinder call. Each layout gets one put, even when it has two tag variants, because
        // both variants share one R.layout id. Names with a double underscore are used exactly as
        // they appear.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_app_start__scene_loading, LAYOUT_ACTIVITYAPPSTARTSCENELOADING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_app_start__scene_paywall, LAYOUT_ACTIVITYAPPSTARTSCENEPAYWALL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_auth, LAYOUT_ACTIVITYAUTH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_epg_settings, LAYOUT_ACTIVITYEPGSETTINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_epg_sub_page_header, LAYOUT_ACTIVITYEPGSUBPAGEHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_epg_sub_page_title, LAYOUT_ACTIVITYEPGSUBPAGETITLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fixed_header, LAYOUT_ACTIVITYFIXEDHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_iap_consumable, LAYOUT_ACTIVITYIAPCONSUMABLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_tv_player, LAYOUT_ACTIVITYLIVETVPLAYER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_myteam_selection_standalone, LAYOUT_ACTIVITYMYTEAMSELECTIONSTANDALONE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_news_detail, LAYOUT_ACTIVITYNEWSDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_news_detail_header, LAYOUT_ACTIVITYNEWSDETAILHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_news_video, LAYOUT_ACTIVITYNEWSVIDEO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recycler_view, LAYOUT_ACTIVITYRECYCLERVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recycler_view_full_navigation, LAYOUT_ACTIVITYRECYCLERVIEWFULLNAVIGATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reminder_settings, LAYOUT_ACTIVITYREMINDERSETTINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_soccer_competition_selection_view, LAYOUT_ACTIVITYSOCCERCOMPETITIONSELECTIONVIEW);
        // A single entry covers both ad_placeholder variants. The tag check inside case 18 picks
        // between AdPlaceholderBindingImpl and AdPlaceholderBindingSw600dpImpl.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ad_placeholder, LAYOUT_ADPLACEHOLDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.agreement_dialog, LAYOUT_AGREEMENTDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.agreement_dialog_item, LAYOUT_AGREEMENTDIALOGITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.auth_form, LAYOUT_AUTHFORM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.broadcast_image_card, LAYOUT_BROADCASTIMAGECARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_image_title_meta, LAYOUT_CARDIMAGETITLEMETA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_native_ad, LAYOUT_CARDNATIVEAD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cast_controller, LAYOUT_CASTCONTROLLER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cast_controller_item, LAYOUT_CASTCONTROLLERITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cast_mini_controller, LAYOUT_CASTMINICONTROLLER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cast_mini_controller_idle, LAYOUT_CASTMINICONTROLLERIDLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cast_mini_controller_playing, LAYOUT_CASTMINICONTROLLERPLAYING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.competition_header_icon, LAYOUT_COMPETITIONHEADERICON);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_actor_item, LAYOUT_EPGACTORITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_broadcast_item, LAYOUT_EPGBROADCASTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_channel_detail, LAYOUT_EPGCHANNELDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_channel_detail_header, LAYOUT_EPGCHANNELDETAILHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_channel_detail_item, LAYOUT_EPGCHANNELDETAILITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_channel_list_item, LAYOUT_EPGCHANNELLISTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_detail_item_action_buttons, LAYOUT_EPGDETAILITEMACTIONBUTTONS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_detail_item_broadcasts_scroller, LAYOUT_EPGDETAILITEMBROADCASTSSCROLLER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_detail_item_channel_link, LAYOUT_EPGDETAILITEMCHANNELLINK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_detail_item_description, LAYOUT_EPGDETAILITEMDESCRIPTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_detail_item_links, LAYOUT_EPGDETAILITEMLINKS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_detail_item_meta_info, LAYOUT_EPGDETAILITEMMETAINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_detail_item_mobile_ad, LAYOUT_EPGDETAILITEMMOBILEAD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_detail_item_persons, LAYOUT_EPGDETAILITEMPERSONS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_detail_item_progress, LAYOUT_EPGDETAILITEMPROGRESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_detail_item_soccer_games, LAYOUT_EPGDETAILITEMSOCCERGAMES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_detail_item_title, LAYOUT_EPGDETAILITEMTITLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_detail_item_trivia, LAYOUT_EPGDETAILITEMTRIVIA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_detail_show_link, LAYOUT_EPGDETAILSHOWLINK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_detail_trivia_item, LAYOUT_EPGDETAILTRIVIAITEM);
        // epg_hero_card maps to 51, the first id of block 1. getDataBinder still resolves it in
        // its main switch, because only blocks 2 and 3 are handed off.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_hero_card, LAYOUT_EPGHEROCARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_highlights_iap_ad_card, LAYOUT_EPGHIGHLIGHTSIAPADCARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_highlights_switch, LAYOUT_EPGHIGHLIGHTSSWITCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_in_house_ad_view, LAYOUT_EPGINHOUSEADVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_settings_channel_item, LAYOUT_EPGSETTINGSCHANNELITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_time_picker, LAYOUT_EPGTIMEPICKER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_time_picker_day, LAYOUT_EPGTIMEPICKERDAY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_tipps_card, LAYOUT_EPGTIPPSCARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_tipps_in_house_ad_card, LAYOUT_EPGTIPPSINHOUSEADCARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.epg_top10_card, LAYOUT_EPGTOP10CARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_comment_stream, LAYOUT_FRAGMENTCOMMENTSTREAM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_epg_channel_list, LAYOUT_FRAGMENTEPGCHANNELLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_epg_list, LAYOUT_FRAGMENTEPGLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_stream_channel_page, LAYOUT_FRAGMENTLIVESTREAMCHANNELPAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_stream_controls, LAYOUT_FRAGMENTLIVESTREAMCONTROLS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_stream_settings_sheet, LAYOUT_FRAGMENTLIVESTREAMSETTINGSSHEET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_tv_channel_selection, LAYOUT_FRAGMENTLIVETVCHANNELSELECTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_tv_player, LAYOUT_FRAGMENTLIVETVPLAYER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_tv_status, LAYOUT_FRAGMENTLIVETVSTATUS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_livestream_channels, LAYOUT_FRAGMENTLIVESTREAMCHANNELS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_myteam_delegation, LAYOUT_FRAGMENTMYTEAMDELEGATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_myteam_next_game_pager, LAYOUT_FRAGMENTMYTEAMNEXTGAMEPAGER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_myteam_team_selection, LAYOUT_FRAGMENTMYTEAMTEAMSELECTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recycler_view, LAYOUT_FRAGMENTRECYCLERVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_soccer_game_detail_overview, LAYOUT_FRAGMENTSOCCERGAMEDETAILOVERVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_soccer_gamedays, LAYOUT_FRAGMENTSOCCERGAMEDAYS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_soccer_myteam_tabs, LAYOUT_FRAGMENTSOCCERMYTEAMTABS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_soccer_schedule, LAYOUT_FRAGMENTSOCCERSCHEDULE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.iap_active_plan_card, LAYOUT_IAPACTIVEPLANCARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.iap_info_sheet, LAYOUT_IAPINFOSHEET);
        // The double-underscore scene names (iap_info_sheet__scene_*) must match their R.layout
        // field names exactly. The same spelling, with the _0 suffix, is what the tag comparison
        // in cases 81–83 expects.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.iap_info_sheet__scene_error, LAYOUT_IAPINFOSHEETSCENEERROR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.iap_info_sheet__scene_product_info, LAYOUT_IAPINFOSHEETSCENEPRODUCTINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.iap_info_sheet__scene_success, LAYOUT_IAPINFOSHEETSCENESUCCESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.iap_legal_text, LAYOUT_IAPLEGALTEXT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.iap_login_card, LAYOUT_IAPLOGINCARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.iap_plan_ad_view, LAYOUT_IAPPLANADVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.iap_plan_card, LAYOUT_IAPPLANCARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.iap_plan_in_house_ad, LAYOUT_IAPPLANINHOUSEAD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.iap_section_headline, LAYOUT_IAPSECTIONHEADLINE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.iap_sync_purchases_card, LAYOUT_IAPSYNCPURCHASESCARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_header_team_detail, LAYOUT_ITEMHEADERTEAMDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_icon_text, LAYOUT_ITEMICONTEXT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_ticker, LAYOUT_ITEMLIVETICKER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_myteam_next_game_pager, LAYOUT_ITEMMYTEAMNEXTGAMEPAGER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_myteam_selection_competition, LAYOUT_ITEMMYTEAMSELECTIONCOMPETITION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_myteam_selection_header, LAYOUT_ITEMMYTEAMSELECTIONHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_myteam_selection_team, LAYOUT_ITEMMYTEAMSELECTIONTEAM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_result_broadcast, LAYOUT_ITEMSEARCHRESULTBROADCAST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_result_broadcast_live, LAYOUT_ITEMSEARCHRESULTBROADCASTLIVE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_result_channel, LAYOUT_ITEMSEARCHRESULTCHANNEL);
        // item_search_result_show maps to 101, so a binding request for this layout leaves
        // getDataBinder for internalGetViewDataBinding2.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_result_show, LAYOUT_ITEMSEARCHRESULTSHOW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_comment, LAYOUT_ITEMUSERCOMMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_own_comment, LAYOUT_ITEMUSEROWNCOMMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_banner, LAYOUT_LISTITEMBANNER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_channel_icon, LAYOUT_LISTITEMCHANNELICON);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_stream_settings_sheet_item, LAYOUT_LIVESTREAMSETTINGSSHEETITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_tv_ad_free_session_end, LAYOUT_LIVETVADFREESESSIONEND);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_tv_consent_agreement, LAYOUT_LIVETVCONSENTAGREEMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.livestream_channel_card, LAYOUT_LIVESTREAMCHANNELCARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.livestream_channels_subscription_ad_card, LAYOUT_LIVESTREAMCHANNELSSUBSCRIPTIONADCARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_ad_banner, LAYOUT_NATIVEADBANNER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_ad_epg, LAYOUT_NATIVEADEPG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_ad_epg_detail, LAYOUT_NATIVEADEPGDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_ad_epg_tipps, LAYOUT_NATIVEADEPGTIPPS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_ad_livestream_channel, LAYOUT_NATIVEADLIVESTREAMCHANNEL);
        // paywall maps to 116. (116 - 1) / 50 = 2, so this layout is resolved in
        // internalGetViewDataBinding2.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.paywall, LAYOUT_PAYWALL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.paywall__include_content, LAYOUT_PAYWALLINCLUDECONTENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.paywall_continue_with_purchase, LAYOUT_PAYWALLCONTINUEWITHPURCHASE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.paywall_continue_without_purchase, LAYOUT_PAYWALLCONTINUEWITHOUTPURCHASE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reminder_settings_broadcast_item, LAYOUT_REMINDERSETTINGSBROADCASTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reminder_settings_soccer_game_item, LAYOUT_REMINDERSETTINGSSOCCERGAMEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reminder_settings_soccer_team_item, LAYOUT_REMINDERSETTINGSSOCCERTEAMITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reminder_settings_soccer_top_news_item, LAYOUT_REMINDERSETTINGSSOCCERTOPNEWSITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scroll_to_top_pill, LAYOUT_SCROLLTOTOPPILL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_results, LAYOUT_SEARCHRESULTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_checkin_card, LAYOUT_SOCCERCHECKINCARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_checkin_scene_result, LAYOUT_SOCCERCHECKINSCENERESULT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_checkin_scene_voting, LAYOUT_SOCCERCHECKINSCENEVOTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_competition_filter_item, LAYOUT_SOCCERCOMPETITIONFILTERITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_competition_group_header, LAYOUT_SOCCERCOMPETITIONGROUPHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_competition_header, LAYOUT_SOCCERCOMPETITIONHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_competition_item, LAYOUT_SOCCERCOMPETITIONITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_competition_table_header, LAYOUT_SOCCERCOMPETITIONTABLEHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_competition_table_item, LAYOUT_SOCCERCOMPETITIONTABLEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_date_title, LAYOUT_SOCCERDATETITLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_game_event_item, LAYOUT_SOCCERGAMEEVENTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_game_highlights_header, LAYOUT_SOCCERGAMEHIGHLIGHTSHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_game_item, LAYOUT_SOCCERGAMEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_game_lineup_item, LAYOUT_SOCCERGAMELINEUPITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_game_lineup_position_header, LAYOUT_SOCCERGAMELINEUPPOSITIONHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_game_penalty_item, LAYOUT_SOCCERGAMEPENALTYITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_gameday_header, LAYOUT_SOCCERGAMEDAYHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_highlights_card, LAYOUT_SOCCERHIGHLIGHTSCARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_lineup_card, LAYOUT_SOCCERLINEUPCARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_livetv_link, LAYOUT_SOCCERLIVETVLINK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_livetv_overlay_link, LAYOUT_SOCCERLIVETVOVERLAYLINK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_news_card_article, LAYOUT_SOCCERNEWSCARDARTICLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_news_card_video, LAYOUT_SOCCERNEWSCARDVIDEO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_news_video_item, LAYOUT_SOCCERNEWSVIDEOITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_pregame_report, LAYOUT_SOCCERPREGAMEREPORT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_table_link, LAYOUT_SOCCERTABLELINK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_team_push_item, LAYOUT_SOCCERTEAMPUSHITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_team_score, LAYOUT_SOCCERTEAMSCORE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.soccer_tv_stream_item, LAYOUT_SOCCERTVSTREAMITEM);
        // support_form maps to 155. (155 - 1) / 50 = 3, so its binding is created in
        // internalGetViewDataBinding3.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.support_form, LAYOUT_SUPPORTFORM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.test_mode_in_house_ad, LAYOUT_TESTMODEINHOUSEAD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_channel_broadcast_link, LAYOUT_TVCHANNELBROADCASTLINK);
        // The last of 158 puts. A layout without a put here returns null from getDataBinder even
        // if it has a case, because the lookup yields 0 and the > 0 check fails.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_comment_creation, LAYOUT_USERCOMMENTCREATION);
    }

    /**
     * Resolution runs in three steps: resource id to local id, local id to block, then the tag to
     * a binding class. The result is null when the layout is not in the table. The method throws
     * when the view has no tag, or when the tag names a different layout or variant for that id.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: R.layout.paywall yields 116 and R.layout.activity_auth yields 3. A resource id
        // of another module yields 0, the SparseIntArray default for missing keys.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Only ids from the table pass. For an unknown layout the method reaches the final return
        // null without touching the view, so a missing tag there raises nothing.
        if(localizedLayoutId > 0) {
            // The tag is read once and reused by every branch below, including the helpers, which
            // receive it as a parameter instead of reading it again.
            final Object tag = view.getTag();
            if(tag == null) {
                // A null tag fails here before any case runs, so the case bodies can compare
                // against the tag without a null check. String.equals(null) would simply return
                // false and end in the less telling IllegalArgumentException.
                throw new RuntimeException("view must have a tag");
            }
            // layouts are dispatched in blocks of 50; the upper blocks live in helper methods
            switch((localizedLayoutId - 1) / 50) {
                // Ids 101–150. Example: local id 116 gives (116 - 1) / 50 = 115 / 50 = 2 in
                // integer division, so paywall is built in internalGetViewDataBinding2.
                case 2:
                    return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
                // Ids 151–158. Example: local id 158 gives 157 / 50 = 3, so user_comment_creation
                // goes to internalGetViewDataBinding3.
                case 3:
                    return internalGetViewDataBinding3(component, view, localizedLayoutId, tag);
            }
            // Blocks 0 and 1 (ids 1–100) fall through the block switch to here. Every case from 1
            // to 100 is present, and each either returns a new binding or throws, so only unknown
            // ids reach the return after this switch.
            switch(localizedLayoutId) {
                // The expected tag is "layout/" plus the layout name plus "_0". The comparison is
                // an exact, case-sensitive String.equals, so a tag that is not a String, such as
                // an Integer, never matches.
                case  LAYOUT_ACTIVITYAPPSTARTSCENELOADING: {
                    if ("layout/activity_app_start__scene_loading_0".equals(tag)) {
                        // A new binding object is built on every call; nothing is cached here. The
                        // component and view are passed to the constructor unchanged.
                        return new ActivityAppStartSceneLoadingBindingImpl(component, view);
                    }
                    // The message names the layout and includes the tag actually found, so a
                    // mismatch between an inflated file and the expected variant shows up in the
                    // exception text.
                    throw new IllegalArgumentException("The tag for activity_app_start__scene_loading is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYAPPSTARTSCENEPAYWALL: {
                    if ("layout/activity_app_start__scene_paywall_0".equals(tag)) {
                        return new ActivityAppStartScenePaywallBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_app_start__scene_paywall is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYAUTH: {
                    if ("layout/activity_auth_0".equals(tag)) {
                        return new ActivityAuthBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_auth is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYEPGSETTINGS: {
                    if ("layout/activity_epg_settings_0".equals(tag)) {
                        return new ActivityEpgSettingsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_epg_settings is invalid. Received: " + tag);
                }
                // The header and title sub-page layouts are separate ids (5 and 6) with their own
                // binding classes, although their names differ only in the last word.
                case  LAYOUT_ACTIVITYEPGSUBPAGEHEADER: {
                    if ("layout/activity_epg_sub_page_header_0".equals(tag)) {
                        return new ActivityEpgSubPageHeaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_epg_sub_page_header is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYEPGSUBPAGETITLE: {
                    if ("layout/activity_epg_sub_page_title_0".equals(tag)) {
                        return new ActivityEpgSubPageTitleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_epg_sub_page_title is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYFIXEDHEADER: {
                    if ("layout/activity_fixed_header_0".equals(tag)) {
                        return new ActivityFixedHeaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_fixed_header is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYIAPCONSUMABLE: {
                    if ("layout/activity_iap_consumable_0".equals(tag)) {
                        return new ActivityIapConsumableBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_iap_consumable is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYLIVETVPLAYER: {
                    if ("layout/activity_live_tv_player_0".equals(tag)) {
                        return new ActivityLiveTvPlayerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_live_tv_player is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMYTEAMSELECTIONSTANDALONE: {
                    if ("layout/activity_myteam_selection_standalone_0".equals(tag)) {
                        return new ActivityMyteamSelectionStandaloneBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_myteam_selection_standalone is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYNEWSDETAIL: {
                    if ("layout/activity_news_detail_0".equals(tag)) {
                        return new ActivityNewsDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_news_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYNEWSDETAILHEADER: {
                    if ("layout/activity_news_detail_header_0".equals(tag)) {
                        return new ActivityNewsDetailHeaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_news_detail_header is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYNEWSVIDEO: {
                    if ("layout/activity_news_video_0".equals(tag)) {
                        return new ActivityNewsVideoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_news_video is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYRECYCLERVIEW: {
                    if ("layout/activity_recycler_view_0".equals(tag)) {
                        return new ActivityRecyclerViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_recycler_view is invalid. Received: " + tag);
                }
                // activity_recycler_view_full_navigation is its own layout (15), distinct from
                // activity_recycler_view (14). Its longer name sorts right after the shorter one.
                case  LAYOUT_ACTIVITYRECYCLERVIEWFULLNAVIGATION: {
                    if ("layout/activity_recycler_view_full_navigation_0".equals(tag)) {
                        return new ActivityRecyclerViewFullNavigationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_recycler_view_full_navigation is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYREMINDERSETTINGS: {
                    if ("layout/activity_reminder_settings_0".equals(tag)) {
                        return new ActivityReminderSettingsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_reminder_settings is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSOCCERCOMPETITIONSELECTIONVIEW: {
                    if ("layout/activity_soccer_competition_selection_view_0".equals(tag)) {
                        return new ActivitySoccerCompetitionSelectionViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_soccer_competition_selection_view is invalid. Received: " + tag);
                }
                // The first case with two accepted tags. The sw600dp tag is tested first here;
                // since the two strings cannot both equal the tag, the order does not matter.
                case  LAYOUT_ADPLACEHOLDER: {
                    // "layout-sw600dp/" in the tag marks the copy of ad_placeholder from the
                    // smallest-width-600dp resource directory, which has its own binding class.
                    if ("layout-sw600dp/ad_placeholder_0".equals(tag)) {
                        return new AdPlaceholderBindingSw600dpImpl(component, view);
                    }
                    // The plain "layout/" tag selects the default binding class for the same
                    // resource id.
                    if ("layout/ad_placeholder_0".equals(tag)) {
                        return new AdPlaceholderBindingImpl(component, view);
                    }
                    // Reached only when the tag matches neither variant, for example when a view
                    // inflated from a different layout is passed with this layout's id.
                    throw new IllegalArgumentException("The tag for ad_placeholder is invalid. Received: " + tag);
                }
                case  LAYOUT_AGREEMENTDIALOG: {
                    if ("layout/agreement_dialog_0".equals(tag)) {
                        return new AgreementDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for agreement_dialog is invalid. Received: " + tag);
                }
                // agreement_dialog_item (20) is resolved separately from agreement_dialog (19).
                // Each binding class expects its own tag.
                case  LAYOUT_AGREEMENTDIALOGITEM: {
                    if ("layout/agreement_dialog_item_0".equals(tag)) {
                        return new AgreementDialogItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for agreement_dialog_item is invalid. Received: " + tag);
                }
                case  LAYOUT_AUTHFORM: {
                    if ("layout/auth_form_0".equals(tag)) {
                        return new AuthFormBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for auth_form is invalid. Received: " + tag);
                }
                case  LAYOUT_BROADCASTIMAGECARD: {
                    if ("layout/broadcast_image_card_0".equals(tag)) {
                        return new BroadcastImageCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for broadcast_image_card is invalid. Received: " + tag);
                }
                case  LAYOUT_CARDIMAGETITLEMETA: {
                    if ("layout/card_image_title_meta_0".equals(tag)) {
                        return new CardImageTitleMetaBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for card_image_title_meta is invalid. Received: " + tag);
                }
                case  LAYOUT_CARDNATIVEAD: {
                    if ("layout/card_native_ad_0".equals(tag)) {
                        return new CardNativeAdBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for card_native_ad is invalid. Received: " + tag);
                }
                case  LAYOUT_CASTCONTROLLER: {
                    if ("layout/cast_controller_0".equals(tag)) {
                        return new CastControllerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cast_controller is invalid. Received: " + tag);
                }
                case  LAYOUT_CASTCONTROLLERITEM: {
                    if ("layout/cast_controller_item_0".equals(tag)) {
                        return new CastControllerItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cast_controller_item is invalid. Received: " + tag);
                }
                // The three cast mini-controller layouts (27–29) each need their exact tag. A view
                // tagged for cast_mini_controller_idle passed with the id of cast_mini_controller
                // throws rather than falling back.
                case  LAYOUT_CASTMINICONTROLLER: {
                    if ("layout/cast_mini_controller_0".equals(tag)) {
                        return new CastMiniControllerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cast_mini_controller is invalid. Received: " + tag);
                }
                case  LAYOUT_CASTMINICONTROLLERIDLE: {
                    if ("layout/cast_mini_controller_idle_0".equals(tag)) {
                        return new CastMiniControllerIdleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cast_mini_controller_idle is invalid. Received: " + tag);
                }
                case  LAYOUT_CASTMINICONTROLLERPLAYING: {
                    if ("layout/cast_mini_controller_playing_0".equals(tag)) {
                        return new CastMiniControllerPlayingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cast_mini_controller_playing is invalid. Received: " + tag);
                }
                case  LAYOUT_COMPETITIONHEADERICON: {
                    if ("layout/competition_header_icon_0".equals(tag)) {
                        return new CompetitionHeaderIconBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for competition_header_icon is invalid. Received: " + tag);
                }
                case  LAYOUT_EPGACTORITEM: {
                    if ("layout/epg_actor_item_0".equals(tag)) {
                        return new EpgActorItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_actor_item is invalid. Received: " + tag);
                }
                // Unlike case 18, the plain tag is tested before the sw600dp one here. The outcome
                // is the same either way, because only one string can equal the tag.
                case  LAYOUT_EPGBROADCASTITEM: {
                    if ("layout/epg_broadcast_item_0".equals(tag)) {
                        return new EpgBroadcastItemBindingImpl(component, view);
                    }
                    // The sw600dp variant of epg_broadcast_item gets
                    // EpgBroadcastItemBindingSw600dpImpl, not the phone binding.
                    if ("layout-sw600dp/epg_broadcast_item_0".equals(tag)) {
                        return new EpgBroadcastItemBindingSw600dpImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_broadcast_item is invalid. Received: " + tag);
                }
                case  LAYOUT_EPGCHANNELDETAIL: {
                    if ("layout/epg_channel_detail_0".equals(tag)) {
                        return new EpgChannelDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_channel_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_EPGCHANNELDETAILHEADER: {
                    if ("layout/epg_channel_detail_header_0".equals(tag)) {
                        return new EpgChannelDetailHeaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_channel_detail_header is invalid. Received: " + tag);
                }
                case  LAYOUT_EPGCHANNELDETAILITEM: {
                    if ("layout/epg_channel_detail_item_0".equals(tag)) {
                        return new EpgChannelDetailItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_channel_detail_item is invalid. Received: " + tag);
                }
                // The sw600dp tag is checked first in this case; its fallback is the plain
                // epg_channel_list_item binding.
                case  LAYOUT_EPGCHANNELLISTITEM: {
                    if ("layout-sw600dp/epg_channel_list_item_0".equals(tag)) {
                        return new EpgChannelListItemBindingSw600dpImpl(component, view);
                    }
                    if ("layout/epg_channel_list_item_0".equals(tag)) {
                        return new EpgChannelListItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_channel_list_item is invalid. Received: " + tag);
                }
                case  LAYOUT_EPGDETAILITEMACTIONBUTTONS: {
                    if ("layout/epg_detail_item_action_buttons_0".equals(tag)) {
                        return new EpgDetailItemActionButtonsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_detail_item_action_buttons is invalid. Received: " + tag);
                }
                case  LAYOUT_EPGDETAILITEMBROADCASTSSCROLLER: {
                    if ("layout/epg_detail_item_broadcasts_scroller_0".equals(tag)) {
                        return new EpgDetailItemBroadcastsScrollerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_detail_item_broadcasts_scroller is invalid. Received: " + tag);
                }
                case  LAYOUT_EPGDETAILITEMCHANNELLINK: {
                    if ("layout/epg_detail_item_channel_link_0".equals(tag)) {
                        return new EpgDetailItemChannelLinkBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_detail_item_channel_link is invalid. Received: " + tag);
                }
                case  LAYOUT_EPGDETAILITEMDESCRIPTION: {
                    if ("layout/epg_detail_item_description_0".equals(tag)) {
                        return new EpgDetailItemDescriptionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_detail_item_description is invalid. Received: " + tag);
                }
                case  LAYOUT_EPGDETAILITEMLINKS: {
                    if ("layout/epg_detail_item_links_0".equals(tag)) {
                        return new EpgDetailItemLinksBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_detail_item_links is invalid. Received: " + tag);
                }
                // meta_info accepts two tags, plain first and then sw600dp; any other tag ends in
                // the exception below.
                case  LAYOUT_EPGDETAILITEMMETAINFO: {
                    if ("layout/epg_detail_item_meta_info_0".equals(tag)) {
                        return new EpgDetailItemMetaInfoBindingImpl(component, view);
                    }
                    if ("layout-sw600dp/epg_detail_item_meta_info_0".equals(tag)) {
                        return new EpgDetailItemMetaInfoBindingSw600dpImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_detail_item_meta_info is invalid. Received: " + tag);
                }
                case  LAYOUT_EPGDETAILITEMMOBILEAD: {
                    if ("layout/epg_detail_item_mobile_ad_0".equals(tag)) {
                        return new EpgDetailItemMobileAdBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_detail_item_mobile_ad is invalid. Received: " + tag);
                }
                // persons is one of the thirteen two-variant layouts; here the sw600dp tag comes
                // first.
                case  LAYOUT_EPGDETAILITEMPERSONS: {
                    if ("layout-sw600dp/epg_detail_item_persons_0".equals(tag)) {
                        return new EpgDetailItemPersonsBindingSw600dpImpl(component, view);
                    }
                    if ("layout/epg_detail_item_persons_0".equals(tag)) {
                        return new EpgDetailItemPersonsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_detail_item_persons is invalid. Received: " + tag);
                }
                case  LAYOUT_EPGDETAILITEMPROGRESS: {
                    if ("layout/epg_detail_item_progress_0".equals(tag)) {
                        return new EpgDetailItemProgressBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_detail_item_progress is invalid. Received: " + tag);
                }
                case  LAYOUT_EPGDETAILITEMSOCCERGAMES: {
                    if ("layout/epg_detail_item_soccer_games_0".equals(tag)) {
                        return new EpgDetailItemSoccerGamesBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_detail_item_soccer_games is invalid. Received: " + tag);
                }
                case  LAYOUT_EPGDETAILITEMTITLE: {
                    if ("layout/epg_detail_item_title_0".equals(tag)) {
                        return new EpgDetailItemTitleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_detail_item_title is invalid. Received: " + tag);
                }
                // trivia tests the plain tag first. The related epg_detail_trivia_item (50) is a
                // separate layout with only one variant.
                case  LAYOUT_EPGDETAILITEMTRIVIA: {
                    if ("layout/epg_detail_item_trivia_0".equals(tag)) {
                        return new EpgDetailItemTriviaBindingImpl(component, view);
                    }
                    if ("layout-sw600dp/epg_detail_item_trivia_0".equals(tag)) {
                        return new EpgDetailItemTriviaBindingSw600dpImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_detail_item_trivia is invalid. Received: " + tag);
                }
                case  LAYOUT_EPGDETAILSHOWLINK: {
                    if ("layout/epg_detail_show_link_0".equals(tag)) {
                        return new EpgDetailShowLinkBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_detail_show_link is invalid. Received: " + tag);
                }
                // Case 50, the last id of block 0. It still belongs to the main switch, like every
                // id up to 100.
                case  LAYOUT_EPGDETAILTRIVIAITEM: {
                    if ("layout/epg_detail_trivia_item_0".equals(tag)) {
                        return new EpgDetailTriviaItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_detail_trivia_item is invalid. Received: " + tag);
                }
                // Case 51, the first id of block 1. The block switch above has no case 1, so
                // control reaches this case directly.
                case  LAYOUT_EPGHEROCARD: {
                    if ("layout/epg_hero_card_0".equals(tag)) {
                        return new EpgHeroCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_hero_card is invalid. Received: " + tag);
                }
                case  LAYOUT_EPGHIGHLIGHTSIAPADCARD: {
                    if ("layout/epg_highlights_iap_ad_card_0".equals(tag)) {
                        return new EpgHighlightsIapAdCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_highlights_iap_ad_card is invalid. Received: " + tag);
                }
                case  LAYOUT_EPGHIGHLIGHTSSWITCH: {
                    if ("layout/epg_highlights_switch_0".equals(tag)) {
                        return new EpgHighlightsSwitchBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_highlights_switch is invalid. Received: " + tag);
                }
                case  LAYOUT_EPGINHOUSEADVIEW: {
                    if ("layout/epg_in_house_ad_view_0".equals(tag)) {
                        return new EpgInHouseAdViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_in_house_ad_view is invalid. Received: " + tag);
                }
                case  LAYOUT_EPGSETTINGSCHANNELITEM: {
                    if ("layout/epg_settings_channel_item_0".equals(tag)) {
                        return new EpgSettingsChannelItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_settings_channel_item is invalid. Received: " + tag);
                }
                // epg_time_picker accepts an sw600dp or a plain tag. epg_time_picker_day (57), the
                // next case, accepts only the plain one.
                case  LAYOUT_EPGTIMEPICKER: {
                    if ("layout-sw600dp/epg_time_picker_0".equals(tag)) {
                        return new EpgTimePickerBindingSw600dpImpl(component, view);
                    }
                    if ("layout/epg_time_picker_0".equals(tag)) {
                        return new EpgTimePickerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_time_picker is invalid. Received: " + tag);
                }
                case  LAYOUT_EPGTIMEPICKERDAY: {
                    if ("layout/epg_time_picker_day_0".equals(tag)) {
                        return new EpgTimePickerDayBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_time_picker_day is invalid. Received: " + tag);
                }
                case  LAYOUT_EPGTIPPSCARD: {
                    if ("layout/epg_tipps_card_0".equals(tag)) {
                        return new EpgTippsCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_tipps_card is invalid. Received: " + tag);
                }
                case  LAYOUT_EPGTIPPSINHOUSEADCARD: {
                    if ("layout/epg_tipps_in_house_ad_card_0".equals(tag)) {
                        return new EpgTippsInHouseAdCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_tipps_in_house_ad_card is invalid. Received: " + tag);
                }
                // The tag keeps the digits of the layout name, so the expected string is
                // "layout/epg_top10_card_0".
                case  LAYOUT_EPGTOP10CARD: {
                    if ("layout/epg_top10_card_0".equals(tag)) {
                        return new EpgTop10CardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for epg_top10_card is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCOMMENTSTREAM: {
                    if ("layout/fragment_comment_stream_0".equals(tag)) {
                        return new FragmentCommentStreamBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_comment_stream is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTEPGCHANNELLIST: {
                    if ("layout/fragment_epg_channel_list_0".equals(tag)) {
                        return new FragmentEpgChannelListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_epg_channel_list is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTEPGLIST: {
                    if ("layout/fragment_epg_list_0".equals(tag)) {
                        return new FragmentEpgListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_epg_list is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLIVESTREAMCHANNELPAGE: {
                    if ("layout/fragment_live_stream_channel_page_0".equals(tag)) {
                        return new FragmentLiveStreamChannelPageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_live_stream_channel_page is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLIVESTREAMCONTROLS: {
                    if ("layout/fragment_live_stream_controls_0".equals(tag)) {
                        return new FragmentLiveStreamControlsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_live_stream_controls is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLIVESTREAMSETTINGSSHEET: {
                    if ("layout/fragment_live_stream_settings_sheet_0".equals(tag)) {
                        return new FragmentLiveStreamSettingsSheetBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_live_stream_settings_sheet is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLIVETVCHANNELSELECTION: {
                    if ("layout/fragment_live_tv_channel_selection_0".equals(tag)) {
                        return new FragmentLiveTvChannelSelectionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_live_tv_channel_selection is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLIVETVPLAYER: {
                    if ("layout/fragment_live_tv_player_0".equals(tag)) {
                        return new FragmentLiveTvPlayerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_live_tv_player is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLIVETVSTATUS: {
                    if ("layout/fragment_live_tv_status_0".equals(tag)) {
                        return new FragmentLiveTvStatusBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_live_tv_status is invalid. Received: " + tag);
                }
                // fragment_livestream_channels (70) sorts after fragment_live_tv_status (69)
                // because the underscore in live_ sorts before the s in lives.
                case  LAYOUT_FRAGMENTLIVESTREAMCHANNELS: {
                    if ("layout/fragment_livestream_channels_0".equals(tag)) {
                        return new FragmentLivestreamChannelsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_livestream_channels is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMYTEAMDELEGATION: {
                    if ("layout/fragment_myteam_delegation_0".equals(tag)) {
                        return new FragmentMyteamDelegationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_myteam_delegation is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMYTEAMNEXTGAMEPAGER: {
                    if ("layout/fragment_myteam_next_game_pager_0".equals(tag)) {
                        return new FragmentMyteamNextGamePagerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_myteam_next_game_pager is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMYTEAMTEAMSELECTION: {
                    if ("layout/fragment_myteam_team_selection_0".equals(tag)) {
                        return new FragmentMyteamTeamSelectionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_myteam_team_selection is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTRECYCLERVIEW: {
                    if ("layout/fragment_recycler_view_0".equals(tag)) {
                        return new FragmentRecyclerViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_recycler_view is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSOCCERGAMEDETAILOVERVIEW: {
                    if ("layout/fragment_soccer_game_detail_overview_0".equals(tag)) {
                        return new FragmentSoccerGameDetailOverviewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_soccer_game_detail_overview is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSOCCERGAMEDAYS: {
                    if ("layout/fragment_soccer_gamedays_0".equals(tag)) {
                        return new FragmentSoccerGamedaysBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_soccer_gamedays is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSOCCERMYTEAMTABS: {
                    if ("layout/fragment_soccer_myteam_tabs_0".equals(tag)) {
                        return new FragmentSoccerMyteamTabsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_soccer_myteam_tabs is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSOCCERSCHEDULE: {
                    if ("layout/fragment_soccer_schedule_0".equals(tag)) {
                        return new FragmentSoccerScheduleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_soccer_schedule is invalid. Received: " + tag);
                }
                case  LAYOUT_IAPACTIVEPLANCARD: {
                    if ("layout/iap_active_plan_card_0".equals(tag)) {
                        return new IapActivePlanCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for iap_active_plan_card is invalid. Received: " + tag);
                }
                case  LAYOUT_IAPINFOSHEET: {
                    if ("layout/iap_info_sheet_0".equals(tag)) {
                        return new IapInfoSheetBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for iap_info_sheet is invalid. Received: " + tag);
                }
                // The iap_info_sheet__scene_* cases (81–83) expect tags with the double underscore
                // kept, for example "layout/iap_info_sheet__scene_error_0".
                case  LAYOUT_IAPINFOSHEETSCENEERROR: {
                    if ("layout/iap_info_sheet__scene_error_0".equals(tag)) {
                        return new IapInfoSheetSceneErrorBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for iap_info_sheet__scene_error is invalid. Received: " + tag);
                }
                case  LAYOUT_IAPINFOSHEETSCENEPRODUCTINFO: {
                    if ("layout/iap_info_sheet__scene_product_info_0".equals(tag)) {
                        return new IapInfoSheetSceneProductInfoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for iap_info_sheet__scene_product_info is invalid. Received: " + tag);
                }
                case  LAYOUT_IAPINFOSHEETSCENESUCCESS: {
                    if ("layout/iap_info_sheet__scene_success_0".equals(tag)) {
                        return new IapInfoSheetSceneSuccessBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for iap_info_sheet__scene_success is invalid. Received: " + tag);
                }
                case  LAYOUT_IAPLEGALTEXT: {
                    if ("layout/iap_legal_text_0".equals(tag)) {
                        return new IapLegalTextBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for iap_legal_text is invalid. Received: " + tag);
                }
                case  LAYOUT_IAPLOGINCARD: {
                    if ("layout/iap_login_card_0".equals(tag)) {
                        return new IapLoginCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for iap_login_card is invalid. Received: " + tag);
                }
                case  LAYOUT_IAPPLANADVIEW: {
                    if ("layout/iap_plan_ad_view_0".equals(tag)) {
                        return new IapPlanAdViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for iap_plan_ad_view is invalid. Received: " + tag);
                }
                case  LAYOUT_IAPPLANCARD: {
                    if ("layout/iap_plan_card_0".equals(tag)) {
                        return new IapPlanCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for iap_plan_card is invalid. Received: " + tag);
                }
                case  LAYOUT_IAPPLANINHOUSEAD: {
                    if ("layout/iap_plan_in_house_ad_0".equals(tag)) {
                        return new IapPlanInHouseAdBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for iap_plan_in_house_ad is invalid. Received: " + tag);
                }
                case  LAYOUT_IAPSECTIONHEADLINE: {
                    if ("layout/iap_section_headline_0".equals(tag)) {
                        return new IapSectionHeadlineBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for iap_section_headline is invalid. Received: " + tag);
                }
                case  LAYOUT_IAPSYNCPURCHASESCARD: {
                    if ("layout/iap_sync_purchases_card_0".equals(tag)) {
                        return new IapSyncPurchasesCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for iap_sync_purchases_card is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMHEADERTEAMDETAIL: {
                    if ("layout/item_header_team_detail_0".equals(tag)) {
                        return new ItemHeaderTeamDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_header_team_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMICONTEXT: {
                    if ("layout/item_icon_text_0".equals(tag)) {
                        return new ItemIconTextBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_icon_text is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMLIVETICKER: {
                    if ("layout/item_live_ticker_0".equals(tag)) {
                        return new ItemLiveTickerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_live_ticker is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMMYTEAMNEXTGAMEPAGER: {
                    if ("layout/item_myteam_next_game_pager_0".equals(tag)) {
                        return new ItemMyteamNextGamePagerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_myteam_next_game_pager is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMMYTEAMSELECTIONCOMPETITION: {
                    if ("layout/item_myteam_selection_competition_0".equals(tag)) {
                        return new ItemMyteamSelectionCompetitionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_myteam_selection_competition is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMMYTEAMSELECTIONHEADER: {
                    if ("layout/item_myteam_selection_header_0".equals(tag)) {
                        return new ItemMyteamSelectionHeaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_myteam_selection_header is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMMYTEAMSELECTIONTEAM: {
                    if ("layout/item_myteam_selection_team_0".equals(tag)) {
                        return new ItemMyteamSelectionTeamBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_myteam_selection_team is invalid. Received: " + tag);
                }
                // item_search_result_broadcast is the first of the search-result layouts with two
                // variants. The sw600dp tag is tested before the plain one.
                case  LAYOUT_ITEMSEARCHRESULTBROADCAST: {
                    if ("layout-sw600dp/item_search_result_broadcast_0".equals(tag)) {
                        return new ItemSearchResultBroadcastBindingSw600dpImpl(component, view);
                    }
                    if ("layout/item_search_result_broadcast_0".equals(tag)) {
                        return new ItemSearchResultBroadcastBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_search_result_broadcast is invalid. Received: " + tag);
                }
                // The live variant of the search result has its own id (99) and its own pair of
                // classes. Here the plain tag is tested first.
                case  LAYOUT_ITEMSEARCHRESULTBROADCASTLIVE: {
                    if ("layout/item_search_result_broadcast_live_0".equals(tag)) {
                        return new ItemSearchResultBroadcastLiveBindingImpl(component, view);
                    }
                    if ("layout-sw600dp/item_search_result_broadcast_live_0".equals(tag)) {
                        return new ItemSearchResultBroadcastLiveBindingSw600dpImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_search_result_broadcast_live is invalid. Received: " + tag);
                }
                // Case 100 is the last case in this method. Ids above 100 were already sent to a
                // helper by the block switch.
                case  LAYOUT_ITEMSEARCHRESULTCHANNEL: {
                    if ("layout-sw600dp/item_search_result_channel_0".equals(tag)) {
                        return new ItemSearchResultChannelBindingSw600dpImpl(component, view);
                    }
                    if ("layout/item_search_result_channel_0".equals(tag)) {
                        return new ItemSearchResultChannelBindingImpl(component, view);
                    }
                    // An unmatched tag for 100 throws here; the switch never falls through to
                    // another layout's case.
                    throw new IllegalArgumentException("The tag for item_search_result_channel is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the lookup gave 0, because every local id from 1 to 100 has a case
        // that returns or throws. The null result means this mapper has no binding for the
        // resource id.
        return null;
    }

    /**
     * Handles block 2, local ids 101–150, once getDataBinder has already checked the tag for null.
     * It follows the same rule as the main switch: return a binding for a matching tag, throw for
     * any other tag. It is public and static, so it can also be called with an id outside its
     * block, which yields null.
     */
    public static ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component, View view,
            int internalId, Object tag) {
        // internalId is the local id (1–158), not the R.layout resource id. Passing a resource id
        // here would match no case and return null.
        switch(internalId) {
            // Case 101 has two tag variants, with the plain tag tested first. Example trace:
            // R.layout.item_search_result_show gives local 101, 100 / 50 = 2, and the request
            // arrives here.
            case LAYOUT_ITEMSEARCHRESULTSHOW: {
                if ("layout/item_search_result_show_0".equals(tag)) {
                    return new ItemSearchResultShowBindingImpl(component, view);
                }
                if ("layout-sw600dp/item_search_result_show_0".equals(tag)) {
                    return new ItemSearchResultShowBindingSw600dpImpl(component, view);
                }
                // Thrown for a tag that is neither "layout/item_search_result_show_0" nor its
                // sw600dp form.
                throw new IllegalArgumentException("The tag for item_search_result_show is invalid. Received: " + tag);
            }
            case LAYOUT_ITEMUSERCOMMENT: {
                if ("layout/item_user_comment_0".equals(tag)) {
                    return new ItemUserCommentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_user_comment is invalid. Received: " + tag);
            }
            // item_user_own_comment (103) and item_user_comment (102) are separate layouts with
            // separate binding classes; each one accepts only its own tag.
            case LAYOUT_ITEMUSEROWNCOMMENT: {
                if ("layout/item_user_own_comment_0".equals(tag)) {
                    return new ItemUserOwnCommentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_user_own_comment is invalid. Received: " + tag);
            }
            case LAYOUT_LISTITEMBANNER: {
                if ("layout/list_item_banner_0".equals(tag)) {
                    return new ListItemBannerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_banner is invalid. Received: " + tag);
            }
            case LAYOUT_LISTITEMCHANNELICON: {
                if ("layout/list_item_channel_icon_0".equals(tag)) {
                    return new ListItemChannelIconBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for list_item_channel_icon is invalid. Received: " + tag);
            }
            // live_stream_settings_sheet_item (106) sorts before live_tv_ad_free_session_end
            // (107), because s sorts before t after the shared "live_" prefix.
            case LAYOUT_LIVESTREAMSETTINGSSHEETITEM: {
                if ("layout/live_stream_settings_sheet_item_0".equals(tag)) {
                    return new LiveStreamSettingsSheetItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for live_stream_settings_sheet_item is invalid. Received: " + tag);
            }
            case LAYOUT_LIVETVADFREESESSIONEND: {
                if ("layout/live_tv_ad_free_session_end_0".equals(tag)) {
                    return new LiveTvAdFreeSessionEndBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for live_tv_ad_free_session_end is invalid. Received: " + tag);
            }
            case LAYOUT_LIVETVCONSENTAGREEMENT: {
                if ("layout/live_tv_consent_agreement_0".equals(tag)) {
                    return new LiveTvConsentAgreementBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for live_tv_consent_agreement is invalid. Received: " + tag);
            }
            // livestream_channel_card (109) comes after the live_tv_* layouts, because the
            // underscore after live sorts before the s in livestream.
            case LAYOUT_LIVESTREAMCHANNELCARD: {
                if ("layout/livestream_channel_card_0".equals(tag)) {
                    return new LivestreamChannelCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for livestream_channel_card is invalid. Received: " + tag);
            }
            case LAYOUT_LIVESTREAMCHANNELSSUBSCRIPTIONADCARD: {
                if ("layout/livestream_channels_subscription_ad_card_0".equals(tag)) {
                    return new LivestreamChannelsSubscriptionAdCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for livestream_channels_subscription_ad_card is invalid. Received: " + tag);
            }
            case LAYOUT_NATIVEADBANNER: {
                if ("layout/native_ad_banner_0".equals(tag)) {
                    return new NativeAdBannerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for native_ad_banner is invalid. Received: " + tag);
            }
            // native_ad_epg has an sw600dp variant, tested first. The detail and tipps native ads
            // that follow (113, 114) have only the plain variant.
            case LAYOUT_NATIVEADEPG: {
                // Example: the tag "layout-sw600dp/native_ad_epg_0" with local id 112 builds
                // NativeAdEpgBindingSw600dpImpl.
                if ("layout-sw600dp/native_ad_epg_0".equals(tag)) {
                    return new NativeAdEpgBindingSw600dpImpl(component, view);
                }
                if ("layout/native_ad_epg_0".equals(tag)) {
                    return new NativeAdEpgBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for native_ad_epg is invalid. Received: " + tag);
            }
            case LAYOUT_NATIVEADEPGDETAIL: {
                if ("layout/native_ad_epg_detail_0".equals(tag)) {
                    return new NativeAdEpgDetailBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for native_ad_epg_detail is invalid. Received: " + tag);
            }
            case LAYOUT_NATIVEADEPGTIPPS: {
                if ("layout/native_ad_epg_tipps_0".equals(tag)) {
                    return new NativeAdEpgTippsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for native_ad_epg_tipps is invalid. Received: " + tag);
            }
            case LAYOUT_NATIVEADLIVESTREAMCHANNEL: {
                if ("layout/native_ad_livestream_channel_0".equals(tag)) {
                    return new NativeAdLivestreamChannelBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for native_ad_livestream_channel is invalid. Received: " + tag);
            }
            // paywall (116) has only a plain variant. Its included content layout (117) is the one
            // with a tablet copy.
            case LAYOUT_PAYWALL: {
                if ("layout/paywall_0".equals(tag)) {
                    return new PaywallBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for paywall is invalid. Received: " + tag);
            }
            // The last two-variant layout in the table. The sw600dp tag is tested first and the
            // tag keeps the double underscore of paywall__include_content.
            case LAYOUT_PAYWALLINCLUDECONTENT: {
                if ("layout-sw600dp/paywall__include_content_0".equals(tag)) {
                    return new PaywallIncludeContentBindingSw600dpImpl(component, view);
                }
                if ("layout/paywall__include_content_0".equals(tag)) {
                    return new PaywallIncludeContentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for paywall__include_content is invalid. Received: " + tag);
            }
            case LAYOUT_PAYWALLCONTINUEWITHPURCHASE: {
                if ("layout/paywall_continue_with_purchase_0".equals(tag)) {
                    return new PaywallContinueWithPurchaseBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for paywall_continue_with_purchase is invalid. Received: " + tag);
            }
            // paywall_continue_without_purchase (119) differs from 118 only by the "out" in its
            // name, and each expects its own exact tag.
            case LAYOUT_PAYWALLCONTINUEWITHOUTPURCHASE: {
                if ("layout/paywall_continue_without_purchase_0".equals(tag)) {
                    return new PaywallContinueWithoutPurchaseBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for paywall_continue_without_purchase is invalid. Received: " + tag);
            }
            case LAYOUT_REMINDERSETTINGSBROADCASTITEM: {
                if ("layout/reminder_settings_broadcast_item_0".equals(tag)) {
                    return new ReminderSettingsBroadcastItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for reminder_settings_broadcast_item is invalid. Received: " + tag);
            }
            case LAYOUT_REMINDERSETTINGSSOCCERGAMEITEM: {
                if ("layout/reminder_settings_soccer_game_item_0".equals(tag)) {
                    return new ReminderSettingsSoccerGameItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for reminder_settings_soccer_game_item is invalid. Received: " + tag);
            }
            case LAYOUT_REMINDERSETTINGSSOCCERTEAMITEM: {
                if ("layout/reminder_settings_soccer_team_item_0".equals(tag)) {
                    return new ReminderSettingsSoccerTeamItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for reminder_settings_soccer_team_item is invalid. Received: " + tag);
            }
            // reminder_settings_soccer_top_news_item (123) closes the four reminder_settings
            // layouts, ids 120–123.
            case LAYOUT_REMINDERSETTINGSSOCCERTOPNEWSITEM: {
                if ("layout/reminder_settings_soccer_top_news_item_0".equals(tag)) {
                    return new ReminderSettingsSoccerTopNewsItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for reminder_settings_soccer_top_news_item is invalid. Received: " + tag);
            }
            case LAYOUT_SCROLLTOTOPPILL: {
                if ("layout/scroll_to_top_pill_0".equals(tag)) {
                    return new ScrollToTopPillBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for scroll_to_top_pill is invalid. Received: " + tag);
            }
            case LAYOUT_SEARCHRESULTS: {
                if ("layout/search_results_0".equals(tag)) {
                    return new SearchResultsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for search_results is invalid. Received: " + tag);
            }
            // The soccer_checkin card and its two scene layouts (126–128) are separate ids, so
            // each view must carry the tag of the file it was inflated from.
            case LAYOUT_SOCCERCHECKINCARD: {
                if ("layout/soccer_checkin_card_0".equals(tag)) {
                    return new SoccerCheckinCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_checkin_card is invalid. Received: " + tag);
            }
            case LAYOUT_SOCCERCHECKINSCENERESULT: {
                if ("layout/soccer_checkin_scene_result_0".equals(tag)) {
                    return new SoccerCheckinSceneResultBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_checkin_scene_result is invalid. Received: " + tag);
            }
            case LAYOUT_SOCCERCHECKINSCENEVOTING: {
                if ("layout/soccer_checkin_scene_voting_0".equals(tag)) {
                    return new SoccerCheckinSceneVotingBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_checkin_scene_voting is invalid. Received: " + tag);
            }
            case LAYOUT_SOCCERCOMPETITIONFILTERITEM: {
                if ("layout/soccer_competition_filter_item_0".equals(tag)) {
                    return new SoccerCompetitionFilterItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_competition_filter_item is invalid. Received: " + tag);
            }
            case LAYOUT_SOCCERCOMPETITIONGROUPHEADER: {
                if ("layout/soccer_competition_group_header_0".equals(tag)) {
                    return new SoccerCompetitionGroupHeaderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_competition_group_header is invalid. Received: " + tag);
            }
            case LAYOUT_SOCCERCOMPETITIONHEADER: {
                if ("layout/soccer_competition_header_0".equals(tag)) {
                    return new SoccerCompetitionHeaderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_competition_header is invalid. Received: " + tag);
            }
            case LAYOUT_SOCCERCOMPETITIONITEM: {
                if ("layout/soccer_competition_item_0".equals(tag)) {
                    return new SoccerCompetitionItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_competition_item is invalid. Received: " + tag);
            }
            case LAYOUT_SOCCERCOMPETITIONTABLEHEADER: {
                if ("layout/soccer_competition_table_header_0".equals(tag)) {
                    return new SoccerCompetitionTableHeaderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_competition_table_header is invalid. Received: " + tag);
            }
            case LAYOUT_SOCCERCOMPETITIONTABLEITEM: {
                if ("layout/soccer_competition_table_item_0".equals(tag)) {
                    return new SoccerCompetitionTableItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_competition_table_item is invalid. Received: " + tag);
            }
            case LAYOUT_SOCCERDATETITLE: {
                if ("layout/soccer_date_title_0".equals(tag)) {
                    return new SoccerDateTitleBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_date_title is invalid. Received: " + tag);
            }
            case LAYOUT_SOCCERGAMEEVENTITEM: {
                if ("layout/soccer_game_event_item_0".equals(tag)) {
                    return new SoccerGameEventItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_game_event_item is invalid. Received: " + tag);
            }
            case LAYOUT_SOCCERGAMEHIGHLIGHTSHEADER: {
                if ("layout/soccer_game_highlights_header_0".equals(tag)) {
                    return new SoccerGameHighlightsHeaderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_game_highlights_header is invalid. Received: " + tag);
            }
            // soccer_game_item (138) sits between the highlights header (137) and the lineup item
            // (139) in the sorted order of names.
            case LAYOUT_SOCCERGAMEITEM: {
                if ("layout/soccer_game_item_0".equals(tag)) {
                    return new SoccerGameItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_game_item is invalid. Received: " + tag);
            }
            case LAYOUT_SOCCERGAMELINEUPITEM: {
                if ("layout/soccer_game_lineup_item_0".equals(tag)) {
                    return new SoccerGameLineupItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_game_lineup_item is invalid. Received: " + tag);
            }
            case LAYOUT_SOCCERGAMELINEUPPOSITIONHEADER: {
                if ("layout/soccer_game_lineup_position_header_0".equals(tag)) {
                    return new SoccerGameLineupPositionHeaderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_game_lineup_position_header is invalid. Received: " + tag);
            }
            case LAYOUT_SOCCERGAMEPENALTYITEM: {
                if ("layout/soccer_game_penalty_item_0".equals(tag)) {
                    return new SoccerGamePenaltyItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_game_penalty_item is invalid. Received: " + tag);
            }
            // soccer_gameday_header (142) follows soccer_game_penalty_item (141), because the
            // underscore after game sorts before the d of gameday.
            case LAYOUT_SOCCERGAMEDAYHEADER: {
                if ("layout/soccer_gameday_header_0".equals(tag)) {
                    return new SoccerGamedayHeaderBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_gameday_header is invalid. Received: " + tag);
            }
            case LAYOUT_SOCCERHIGHLIGHTSCARD: {
                if ("layout/soccer_highlights_card_0".equals(tag)) {
                    return new SoccerHighlightsCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_highlights_card is invalid. Received: " + tag);
            }
            case LAYOUT_SOCCERLINEUPCARD: {
                if ("layout/soccer_lineup_card_0".equals(tag)) {
                    return new SoccerLineupCardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_lineup_card is invalid. Received: " + tag);
            }
            case LAYOUT_SOCCERLIVETVLINK: {
                if ("layout/soccer_livetv_link_0".equals(tag)) {
                    return new SoccerLivetvLinkBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_livetv_link is invalid. Received: " + tag);
            }
            case LAYOUT_SOCCERLIVETVOVERLAYLINK: {
                if ("layout/soccer_livetv_overlay_link_0".equals(tag)) {
                    return new SoccerLivetvOverlayLinkBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_livetv_overlay_link is invalid. Received: " + tag);
            }
            case LAYOUT_SOCCERNEWSCARDARTICLE: {
                if ("layout/soccer_news_card_article_0".equals(tag)) {
                    return new SoccerNewsCardArticleBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_news_card_article is invalid. Received: " + tag);
            }
            case LAYOUT_SOCCERNEWSCARDVIDEO: {
                if ("layout/soccer_news_card_video_0".equals(tag)) {
                    return new SoccerNewsCardVideoBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_news_card_video is invalid. Received: " + tag);
            }
            case LAYOUT_SOCCERNEWSVIDEOITEM: {
                if ("layout/soccer_news_video_item_0".equals(tag)) {
                    return new SoccerNewsVideoItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_news_video_item is invalid. Received: " + tag);
            }
            // Case 150 is the last case of block 2. Id 151 would compute (151 - 1) / 50 = 3 and
            // never be sent to this method.
            case LAYOUT_SOCCERPREGAMEREPORT: {
                if ("layout/soccer_pregame_report_0".equals(tag)) {
                    return new SoccerPregameReportBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_pregame_report is invalid. Received: " + tag);
            }
        }
        // Not reached for ids that getDataBinder routes here, because ids 101–150 all have cases
        // that return or throw. Only a direct call with an id outside the block returns null.
        return null;
    }

    /**
     * Handles block 3, local ids 151–158, with the same rule as the other switches: a matching tag
     * builds the binding and any other tag throws. It is private, so it is only called from
     * getDataBinder after the tag has been checked for null.
     */
    private static ViewDataBinding internalGetViewDataBinding3(DataBindingComponent component, View view,
            int internalId, Object tag) {
        // The eight cases run from 151 (soccer_table_link) to 158 (user_comment_creation). None of
        // these layouts has an sw600dp variant.
        switch(internalId) {
            // Example trace: R.layout.soccer_table_link gives local 151, (151 - 1) / 50 = 3, and
            // the request lands in this case.
            case LAYOUT_SOCCERTABLELINK: {
                if ("layout/soccer_table_link_0".equals(tag)) {
                    return new SoccerTableLinkBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_table_link is invalid. Received: " + tag);
            }
            case LAYOUT_SOCCERTEAMPUSHITEM: {
                if ("layout/soccer_team_push_item_0".equals(tag)) {
                    return new SoccerTeamPushItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_team_push_item is invalid. Received: " + tag);
            }
            case LAYOUT_SOCCERTEAMSCORE: {
                if ("layout/soccer_team_score_0".equals(tag)) {
                    return new SoccerTeamScoreBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_team_score is invalid. Received: " + tag);
            }
            case LAYOUT_SOCCERTVSTREAMITEM: {
                if ("layout/soccer_tv_stream_item_0".equals(tag)) {
                    return new SoccerTvStreamItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for soccer_tv_stream_item is invalid. Received: " + tag);
            }
            case LAYOUT_SUPPORTFORM: {
                if ("layout/support_form_0".equals(tag)) {
                    return new SupportFormBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for support_form is invalid. Received: " + tag);
            }
            // test_mode_in_house_ad (156) follows the same exact-tag rule as every other layout; a
            // different tag throws.
            case LAYOUT_TESTMODEINHOUSEAD: {
                if ("layout/test_mode_in_house_ad_0".equals(tag)) {
                    return new TestModeInHouseAdBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for test_mode_in_house_ad is invalid. Received: " + tag);
            }
            case LAYOUT_TVCHANNELBROADCASTLINK: {
                if ("layout/tv_channel_broadcast_link_0".equals(tag)) {
                    return new TvChannelBroadcastLinkBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for tv_channel_broadcast_link is invalid. Received: " + tag);
            }
            // The last local id, 158. Any id added after it in this block needs its case in this
            // switch.
            case LAYOUT_USERCOMMENTCREATION: {
                if ("layout/user_comment_creation_0".equals(tag)) {
                    return new UserCommentCreationBindingImpl(component, view);
                }
                // As in the other cases, the message repeats the received tag, so a view inflated
                // from another file is easy to identify.
                throw new IllegalArgumentException("The tag for user_comment_creation is invalid. Received: " + tag);
            }
        }
        // Not reached for ids 151–158, which all have cases. Any other id returns null.
        return null;
    }

    /**
     * Resolves a binding from several root views by looking only at the first one. No layout in
     * this mapper returns a binding through this path: for a known layout the method only enforces
     * that views[0] carries a tag, and then returns null like it does for unknown layouts.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // An empty array returns null before the lookup, so views[0] below is never read out of
        // bounds.
        if(views.length == 0) {
            return null;
        }
        // Same resource-id to local-id lookup as the single-view method; 0 means the layout is not
        // in this module.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is read; the tags of any further views in the array are
            // not examined.
            final Object tag = views[0].getTag();
            if(tag == null) {
                // Same failure as the single-view method: a known layout whose first root view has
                // no tag raises a RuntimeException instead of returning null.
                throw new RuntimeException("view must have a tag");
            }
        }
        // Reached both for unknown layouts and for known layouts whose first view is tagged, so
        // the caller gets null in either case.
        return null;
    }

    /**
     * Turns a root-view tag string back into its R.layout resource id, the reverse of what the
     * getDataBinder tag checks expect. Example: "layout-sw600dp/ad_placeholder_0" and
     * "layout/ad_placeholder_0" both return R.layout.ad_placeholder.
     */
    @Override
    public final int getLayoutId(String tag) {
        // A null tag returns 0 instead of reaching the map, so callers receive the same "unknown"
        // value as for an unmatched tag.
        if (tag == null) {
            return 0;
        }
        // The lookup is an exact string match. A tag with a different prefix, name or suffix, for
        // example without the _0, finds no entry.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // 0 stands for "no layout of this module"; otherwise the boxed Integer is unboxed to the
        // resource id.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Name of a variable id of the generated BR class, or null for an id that BR does not hold.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // A linear scan over BR's public fields through reflection, run on every call, with
        // nothing cached. Class.getFields gives no guaranteed order, so if two fields ever held
        // the same value, either name could be returned.
        for (java.lang.reflect.Field field : BR.class.getFields()) {
            try {
                // getInt(null) reads a static int field; the null receiver is accepted because no
                // instance is involved. The first field whose value equals localId supplies the
                // name.
                if (field.getInt(null) == localId) {
                    return field.getName();
                }
            }
            catch (IllegalAccessException e) {
                // An access failure on any field ends the whole search with null, even if a later
                // field would have matched.
                return null;
            }
        }
        // No field held localId, so the id has no name in BR.
        return null;
    }

    /**
     * Lists the mappers of the libraries this module's layouts depend on. A new list with two new
     * mapper instances is built on every call, so callers may keep or change it without affecting
     * later calls.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The capacity of 2 matches the two adds below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        // The base adapters mapper from the AndroidX data binding library comes first in the list.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        // The second entry is the mapper class of another package, created with its no-argument
        // constructor.
        result.add(new de.tv.android.sso.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holds the tag-to-resource-id map used by getLayoutId. Its static initializer runs when sKeys
     * is first accessed, not when the outer class is initialized.
     */
    public static final class InnerLayoutIdLookup {
        /**
         * The initial capacity of 171 equals the number of entries: 158 layouts plus 13 extra
         * sw600dp tags. A HashMap created with 171 rounds its table up to 256 slots with a resize
         * threshold of 192, so filling it never triggers a rehash.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(171);

        static {
            // Keys are full tag strings, "layout/" or "layout-sw600dp/" plus the layout name plus
            // "_0". They must be spelled exactly as in the getDataBinder cases, or getLayoutId and
            // getDataBinder will disagree about a tag.
            sKeys.put("layout/activity_app_start__scene_loading_0", R.layout.activity_app_start__scene_loading);
            sKeys.put("layout/activity_app_start__scene_paywall_0", R.layout.activity_app_start__scene_paywall);
            sKeys.put("layout/activity_auth_0", R.layout.activity_auth);
            sKeys.put("layout/activity_epg_settings_0", R.layout.activity_epg_settings);
            sKeys.put("layout/activity_epg_sub_page_header_0", R.layout.activity_epg_sub_page_header);
            sKeys.put("layout/activity_epg_sub_page_title_0", R.layout.activity_epg_sub_page_title);
            sKeys.put("layout/activity_fixed_header_0", R.layout.activity_fixed_header);
            sKeys.put("layout/activity_iap_consumable_0", R.layout.activity_iap_consumable);
            sKeys.put("layout/activity_live_tv_player_0", R.layout.activity_live_tv_player);
            sKeys.put("layout/activity_myteam_selection_standalone_0", R.layout.activity_myteam_selection_standalone);
            sKeys.put("layout/activity_news_detail_0", R.layout.activity_news_detail);
            sKeys.put("layout/activity_news_detail_header_0", R.layout.activity_news_detail_header);
            sKeys.put("layout/activity_news_video_0", R.layout.activity_news_video);
            sKeys.put("layout/activity_recycler_view_0", R.layout.activity_recycler_view);
            sKeys.put("layout/activity_recycler_view_full_navigation_0", R.layout.activity_recycler_view_full_navigation);
            sKeys.put("layout/activity_reminder_settings_0", R.layout.activity_reminder_settings);
            sKeys.put("layout/activity_soccer_competition_selection_view_0", R.layout.activity_soccer_competition_selection_view);
            // The first of thirteen resource ids that appear under two keys. Both ad_placeholder
            // tags map to the same R.layout id, and the binding class is only chosen later from
            // the tag in case 18.
            sKeys.put("layout-sw600dp/ad_placeholder_0", R.layout.ad_placeholder);
            // The plain ad_placeholder tag maps to the same resource id as the sw600dp tag above
            // it.
            sKeys.put("layout/ad_placeholder_0", R.layout.ad_placeholder);
            sKeys.put("layout/agreement_dialog_0", R.layout.agreement_dialog);
            sKeys.put("layout/agreement_dialog_item_0", R.layout.agreement_dialog_item);
            sKeys.put("layout/auth_form_0", R.layout.auth_form);
            sKeys.put("layout/broadcast_image_card_0", R.layout.broadcast_image_card);
            sKeys.put("layout/card_image_title_meta_0", R.layout.card_image_title_meta);
            sKeys.put("layout/card_native_ad_0", R.layout.card_native_ad);
            sKeys.put("layout/cast_controller_0", R.layout.cast_controller);
            sKeys.put("layout/cast_controller_item_0", R.layout.cast_controller_item);
            sKeys.put("layout/cast_mini_controller_0", R.layout.cast_mini_controller);
            sKeys.put("layout/cast_mini_controller_idle_0", R.layout.cast_mini_controller_idle);
            sKeys.put("layout/cast_mini_controller_playing_0", R.layout.cast_mini_controller_playing);
            sKeys.put("layout/competition_header_icon_0", R.layout.competition_header_icon);
            sKeys.put("layout/epg_actor_item_0", R.layout.epg_actor_item);
            // Plain and sw600dp keys for epg_broadcast_item share one value. Insertion order has
            // no effect on HashMap lookups, so the pairs may appear in either order.
            sKeys.put("layout/epg_broadcast_item_0", R.layout.epg_broadcast_item);
            sKeys.put("layout-sw600dp/epg_broadcast_item_0", R.layout.epg_broadcast_item);
            sKeys.put("layout/epg_channel_detail_0", R.layout.epg_channel_detail);
            sKeys.put("layout/epg_channel_detail_header_0", R.layout.epg_channel_detail_header);
            sKeys.put("layout/epg_channel_detail_item_0", R.layout.epg_channel_detail_item);
            // Both epg_channel_list_item tags resolve to one resource id, local 36 in the
            // SparseIntArray.
            sKeys.put("layout-sw600dp/epg_channel_list_item_0", R.layout.epg_channel_list_item);
            sKeys.put("layout/epg_channel_list_item_0", R.layout.epg_channel_list_item);
            sKeys.put("layout/epg_detail_item_action_buttons_0", R.layout.epg_detail_item_action_buttons);
            sKeys.put("layout/epg_detail_item_broadcasts_scroller_0", R.layout.epg_detail_item_broadcasts_scroller);
            sKeys.put("layout/epg_detail_item_channel_link_0", R.layout.epg_detail_item_channel_link);
            sKeys.put("layout/epg_detail_item_description_0", R.layout.epg_detail_item_description);
            sKeys.put("layout/epg_detail_item_links_0", R.layout.epg_detail_item_links);
            // meta_info has a plain and an sw600dp key, both resolving to
            // R.layout.epg_detail_item_meta_info.
            sKeys.put("layout/epg_detail_item_meta_info_0", R.layout.epg_detail_item_meta_info);
            sKeys.put("layout-sw600dp/epg_detail_item_meta_info_0", R.layout.epg_detail_item_meta_info);
            sKeys.put("layout/epg_detail_item_mobile_ad_0", R.layout.epg_detail_item_mobile_ad);
            // Both persons tags resolve to one resource id; getDataBinder then separates them
            // again by comparing the tag.
            sKeys.put("layout-sw600dp/epg_detail_item_persons_0", R.layout.epg_detail_item_persons);
            sKeys.put("layout/epg_detail_item_persons_0", R.layout.epg_detail_item_persons);
            sKeys.put("layout/epg_detail_item_progress_0", R.layout.epg_detail_item_progress);
            sKeys.put("layout/epg_detail_item_soccer_games_0", R.layout.epg_detail_item_soccer_games);
            sKeys.put("layout/epg_detail_item_title_0", R.layout.epg_detail_item_title);
            // trivia contributes two keys, while epg_detail_trivia_item two lines below
            // contributes only one.
            sKeys.put("layout/epg_detail_item_trivia_0", R.layout.epg_detail_item_trivia);
            sKeys.put("layout-sw600dp/epg_detail_item_trivia_0", R.layout.epg_detail_item_trivia);
            sKeys.put("layout/epg_detail_show_link_0", R.layout.epg_detail_show_link);
            sKeys.put("layout/epg_detail_trivia_item_0", R.layout.epg_detail_trivia_item);
            sKeys.put("layout/epg_hero_card_0", R.layout.epg_hero_card);
            sKeys.put("layout/epg_highlights_iap_ad_card_0", R.layout.epg_highlights_iap_ad_card);
            sKeys.put("layout/epg_highlights_switch_0", R.layout.epg_highlights_switch);
            sKeys.put("layout/epg_in_house_ad_view_0", R.layout.epg_in_house_ad_view);
            sKeys.put("layout/epg_settings_channel_item_0", R.layout.epg_settings_channel_item);
            // epg_time_picker has two keys, one per variant, both with the same resource id.
            sKeys.put("layout-sw600dp/epg_time_picker_0", R.layout.epg_time_picker);
            sKeys.put("layout/epg_time_picker_0", R.layout.epg_time_picker);
            sKeys.put("layout/epg_time_picker_day_0", R.layout.epg_time_picker_day);
            sKeys.put("layout/epg_tipps_card_0", R.layout.epg_tipps_card);
            sKeys.put("layout/epg_tipps_in_house_ad_card_0", R.layout.epg_tipps_in_house_ad_card);
            sKeys.put("layout/epg_top10_card_0", R.layout.epg_top10_card);
            sKeys.put("layout/fragment_comment_stream_0", R.layout.fragment_comment_stream);
            sKeys.put("layout/fragment_epg_channel_list_0", R.layout.fragment_epg_channel_list);
            sKeys.put("layout/fragment_epg_list_0", R.layout.fragment_epg_list);
            sKeys.put("layout/fragment_live_stream_channel_page_0", R.layout.fragment_live_stream_channel_page);
            sKeys.put("layout/fragment_live_stream_controls_0", R.layout.fragment_live_stream_controls);
            sKeys.put("layout/fragment_live_stream_settings_sheet_0", R.layout.fragment_live_stream_settings_sheet);
            sKeys.put("layout/fragment_live_tv_channel_selection_0", R.layout.fragment_live_tv_channel_selection);
            sKeys.put("layout/fragment_live_tv_player_0", R.layout.fragment_live_tv_player);
            sKeys.put("layout/fragment_live_tv_status_0", R.layout.fragment_live_tv_status);
            sKeys.put("layout/fragment_livestream_channels_0", R.layout.fragment_livestream_channels);
            sKeys.put("layout/fragment_myteam_delegation_0", R.layout.fragment_myteam_delegation);
            sKeys.put("layout/fragment_myteam_next_game_pager_0", R.layout.fragment_myteam_next_game_pager);
            sKeys.put("layout/fragment_myteam_team_selection_0", R.layout.fragment_myteam_team_selection);
            sKeys.put("layout/fragment_recycler_view_0", R.layout.fragment_recycler_view);
            sKeys.put("layout/fragment_soccer_game_detail_overview_0", R.layout.fragment_soccer_game_detail_overview);
            sKeys.put("layout/fragment_soccer_gamedays_0", R.layout.fragment_soccer_gamedays);
            sKeys.put("layout/fragment_soccer_myteam_tabs_0", R.layout.fragment_soccer_myteam_tabs);
            sKeys.put("layout/fragment_soccer_schedule_0", R.layout.fragment_soccer_schedule);
            sKeys.put("layout/iap_active_plan_card_0", R.layout.iap_active_plan_card);
            sKeys.put("layout/iap_info_sheet_0", R.layout.iap_info_sheet);
            sKeys.put("layout/iap_info_sheet__scene_error_0", R.layout.iap_info_sheet__scene_error);
            sKeys.put("layout/iap_info_sheet__scene_product_info_0", R.layout.iap_info_sheet__scene_product_info);
            sKeys.put("layout/iap_info_sheet__scene_success_0", R.layout.iap_info_sheet__scene_success);
            sKeys.put("layout/iap_legal_text_0", R.layout.iap_legal_text);
            sKeys.put("layout/iap_login_card_0", R.layout.iap_login_card);
            sKeys.put("layout/iap_plan_ad_view_0", R.layout.iap_plan_ad_view);
            sKeys.put("layout/iap_plan_card_0", R.layout.iap_plan_card);
            sKeys.put("layout/iap_plan_in_house_ad_0", R.layout.iap_plan_in_house_ad);
            sKeys.put("layout/iap_section_headline_0", R.layout.iap_section_headline);
            sKeys.put("layout/iap_sync_purchases_card_0", R.layout.iap_sync_purchases_card);
            sKeys.put("layout/item_header_team_detail_0", R.layout.item_header_team_detail);
            sKeys.put("layout/item_icon_text_0", R.layout.item_icon_text);
            sKeys.put("layout/item_live_ticker_0", R.layout.item_live_ticker);
            sKeys.put("layout/item_myteam_next_game_pager_0", R.layout.item_myteam_next_game_pager);
            sKeys.put("layout/item_myteam_selection_competition_0", R.layout.item_myteam_selection_competition);
            sKeys.put("layout/item_myteam_selection_header_0", R.layout.item_myteam_selection_header);
            sKeys.put("layout/item_myteam_selection_team_0", R.layout.item_myteam_selection_team);
            // From here, four search-result layouts each contribute two keys, eight in total.
            sKeys.put("layout-sw600dp/item_search_result_broadcast_0", R.layout.item_search_result_broadcast);
            sKeys.put("layout/item_search_result_broadcast_0", R.layout.item_search_result_broadcast);
            // The broadcast_live pair lists the plain tag first; the order within a pair does not
            // matter for lookup.
            sKeys.put("layout/item_search_result_broadcast_live_0", R.layout.item_search_result_broadcast_live);
            sKeys.put("layout-sw600dp/item_search_result_broadcast_live_0", R.layout.item_search_result_broadcast_live);
            // Both search-result channel tags give R.layout.item_search_result_channel, local id
            // 100.
            sKeys.put("layout-sw600dp/item_search_result_channel_0", R.layout.item_search_result_channel);
            sKeys.put("layout/item_search_result_channel_0", R.layout.item_search_result_channel);
            // Both show tags give R.layout.item_search_result_show, whose local id 101 is resolved
            // in internalGetViewDataBinding2.
            sKeys.put("layout/item_search_result_show_0", R.layout.item_search_result_show);
            sKeys.put("layout-sw600dp/item_search_result_show_0", R.layout.item_search_result_show);
            sKeys.put("layout/item_user_comment_0", R.layout.item_user_comment);
            sKeys.put("layout/item_user_own_comment_0", R.layout.item_user_own_comment);
            sKeys.put("layout/list_item_banner_0", R.layout.list_item_banner);
            sKeys.put("layout/list_item_channel_icon_0", R.layout.list_item_channel_icon);
            sKeys.put("layout/live_stream_settings_sheet_item_0", R.layout.live_stream_settings_sheet_item);
            sKeys.put("layout/live_tv_ad_free_session_end_0", R.layout.live_tv_ad_free_session_end);
            sKeys.put("layout/live_tv_consent_agreement_0", R.layout.live_tv_consent_agreement);
            sKeys.put("layout/livestream_channel_card_0", R.layout.livestream_channel_card);
            sKeys.put("layout/livestream_channels_subscription_ad_card_0", R.layout.livestream_channels_subscription_ad_card);
            sKeys.put("layout/native_ad_banner_0", R.layout.native_ad_banner);
            // Example trace: "layout-sw600dp/native_ad_epg_0" gives R.layout.native_ad_epg, then
            // local 112, then block 2, then NativeAdEpgBindingSw600dpImpl.
            sKeys.put("layout-sw600dp/native_ad_epg_0", R.layout.native_ad_epg);
            sKeys.put("layout/native_ad_epg_0", R.layout.native_ad_epg);
            sKeys.put("layout/native_ad_epg_detail_0", R.layout.native_ad_epg_detail);
            sKeys.put("layout/native_ad_epg_tipps_0", R.layout.native_ad_epg_tipps);
            sKeys.put("layout/native_ad_livestream_channel_0", R.layout.native_ad_livestream_channel);
            sKeys.put("layout/paywall_0", R.layout.paywall);
            // The last pair of variant keys; its key strings keep the double underscore of
            // paywall__include_content.
            sKeys.put("layout-sw600dp/paywall__include_content_0", R.layout.paywall__include_content);
            sKeys.put("layout/paywall__include_content_0", R.layout.paywall__include_content);
            sKeys.put("layout/paywall_continue_with_purchase_0", R.layout.paywall_continue_with_purchase);
            sKeys.put("layout/paywall_continue_without_purchase_0", R.layout.paywall_continue_without_purchase);
            sKeys.put("layout/reminder_settings_broadcast_item_0", R.layout.reminder_settings_broadcast_item);
            sKeys.put("layout/reminder_settings_soccer_game_item_0", R.layout.reminder_settings_soccer_game_item);
            sKeys.put("layout/reminder_settings_soccer_team_item_0", R.layout.reminder_settings_soccer_team_item);
            sKeys.put("layout/reminder_settings_soccer_top_news_item_0", R.layout.reminder_settings_soccer_top_news_item);
            sKeys.put("layout/scroll_to_top_pill_0", R.layout.scroll_to_top_pill);
            sKeys.put("layout/search_results_0", R.layout.search_results);
            sKeys.put("layout/soccer_checkin_card_0", R.layout.soccer_checkin_card);
            sKeys.put("layout/soccer_checkin_scene_result_0", R.layout.soccer_checkin_scene_result);
            sKeys.put("layout/soccer_checkin_scene_voting_0", R.layout.soccer_checkin_scene_voting);
            sKeys.put("layout/soccer_competition_filter_item_0", R.layout.soccer_competition_filter_item);
            sKeys.put("layout/soccer_competition_group_header_0", R.layout.soccer_competition_group_header);
            sKeys.put("layout/soccer_competition_header_0", R.layout.soccer_competition_header);
            sKeys.put("layout/soccer_competition_item_0", R.layout.soccer_competition_item);
            sKeys.put("layout/soccer_competition_table_header_0", R.layout.soccer_competition_table_header);
            sKeys.put("layout/soccer_competition_table_item_0", R.layout.soccer_competition_table_item);
            sKeys.put("layout/soccer_date_title_0", R.layout.soccer_date_title);
            sKeys.put("layout/soccer_game_event_item_0", R.layout.soccer_game_event_item);
            sKeys.put("layout/soccer_game_highlights_header_0", R.layout.soccer_game_highlights_header);
            sKeys.put("layout/soccer_game_item_0", R.layout.soccer_game_item);
            sKeys.put("layout/soccer_game_lineup_item_0", R.layout.soccer_game_lineup_item);
            sKeys.put("layout/soccer_game_lineup_position_header_0", R.layout.soccer_game_lineup_position_header);
            sKeys.put("layout/soccer_game_penalty_item_0", R.layout.soccer_game_penalty_item);
            sKeys.put("layout/soccer_gameday_header_0", R.layout.soccer_gameday_header);
            sKeys.put("layout/soccer_highlights_card_0", R.layout.soccer_highlights_card);
            sKeys.put("layout/soccer_lineup_card_0", R.layout.soccer_lineup_card);
            sKeys.put("layout/soccer_livetv_link_0", R.layout.soccer_livetv_link);
            sKeys.put("layout/soccer_livetv_overlay_link_0", R.layout.soccer_livetv_overlay_link);
            sKeys.put("layout/soccer_news_card_article_0", R.layout.soccer_news_card_article);
            sKeys.put("layout/soccer_news_card_video_0", R.layout.soccer_news_card_video);
            sKeys.put("layout/soccer_news_video_item_0", R.layout.soccer_news_video_item);
            sKeys.put("layout/soccer_pregame_report_0", R.layout.soccer_pregame_report);
            sKeys.put("layout/soccer_table_link_0", R.layout.soccer_table_link);
            sKeys.put("layout/soccer_team_push_item_0", R.layout.soccer_team_push_item);
            sKeys.put("layout/soccer_team_score_0", R.layout.soccer_team_score);
            sKeys.put("layout/soccer_tv_stream_item_0", R.layout.soccer_tv_stream_item);
            sKeys.put("layout/support_form_0", R.layout.support_form);
            sKeys.put("layout/test_mode_in_house_ad_0", R.layout.test_mode_in_house_ad);
            sKeys.put("layout/tv_channel_broadcast_link_0", R.layout.tv_channel_broadcast_link);
            // The 171st key. A layout added to the other tables needs its key or keys here too, or
            // getLayoutId returns 0 for its tag.
            sKeys.put("layout/user_comment_creation_0", R.layout.user_comment_creation);
        }
    }
}
