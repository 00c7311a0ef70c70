/*
 * Constant event id strings for custom analytics events, passed as the eventId to
 * AnalyticsWrapper.onEvent. Each constant's value equals its own name, so the id that gets
 * reported is the identifier text itself. Changing a value changes the reported event, even if the
 * name stays the same. Interface fields are implicitly public, static and final.
 */
package com.jk.eastlending.analytics;

/**
 * 统计事件ID
 */
public interface EventIds {

    String mainDetails = "mainDetails";
    /**
     * This is a registration funnel: the attempt, then the success, failure and network-failure
     * outcomes. The certification group below follows the same pattern.
     */
    String regist = "regist";
    String registSuccess = "registSuccess";
    String registFailure = "registFailure";
    String registNetFailure = "registNetFailure";
    String certification = "certification";
    String certificationSuccess = "certificationSuccess";
    String certificationFailure = "certificationFailure";
    String certificationNetFailure = "certificationNetFailure";
    String investP2pObjectContesting = "investP2pObjectContesting";
    String investP2pContracts = "investP2pContracts";
    String investP2pInvestmentConfirm = "investP2pInvestmentConfirm";
    String investFinancingProjectDetails = "investFinancingProjectDetails";
    String investFinancingObjectContesting = "investFinancingObjectContesting";
    String investAssignmentContracts = "investAssignmentContracts";
    String investAssignmentObjectContesting = "investAssignmentObjectContesting";
    /**
     * InvestTracker sends these two: success with amount and term attributes, failure with none.
     */
    String investSuccess = "investSuccess";
    String investFailure = "investFailure";
    String mineDeposit = "mineDeposit";
    String mineDepositDeposit = "mineDepositDeposit";
    String mineWithdraw = "mineWithdraw";
    String mineWithdrawWithdraw = "mineWithdrawWithdraw";
    String mineLiquidate = "mineLiquidate";
    String mineDetailsOfReturnOfMoney = "mineDetailsOfReturnOfMoney";
    String mineAddDebitCard = "mineAddDebitCard";
    String mineModifyPassword = "mineModifyPassword";
    String mineFigurePassword = "mineFigurePassword";
    String moreAboutUs = "moreAboutUs";
    String moreCommentUs = "moreCommentUs";
    String moreFeedback = "moreFeedback";
    String moreCustomerServices = "moreCustomerServices";
    String moreCheckUpdate = "moreCheckUpdate";
    String moreAlertService = "moreAlertService";
    String moreShare = "moreShare";
}
