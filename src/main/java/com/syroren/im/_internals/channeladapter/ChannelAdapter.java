/*
 * Contract for the transport beneath the IM channel. It covers set-up and lifecycle, RPC
 * execution, subscription to string-named and numeric groups, login and logout, and a Delegate
 * through which inbound messages and state changes travel back up.
 */
package com.syroren.im._internals.channeladapter;

import android.util.Pair;

import com.syroren.im.model.auth.TokenProvider;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.service.Channel;
import com.syroren.im.service.ChannelStateService;

import java.util.List;

public interface ChannelAdapter {

	/**
	 * Pushed data arrives as service name, operation name and raw bytes, already stripped of any
	 * transport wrapper.
	 */
	interface Delegate {
		void	onRecv(String srvName, String operName, byte[] data);
		void	onStateChanged(ChannelStateService.ChannelState state);
	}

	void	init();
	void	open();
	void	close();
	void	runRPC(Channel.RPC rpc);
	void	subscribe(String group, RichCompletion completion);
	void	unsubscribe(String group, RichCompletion completion);
	/**
	 * Each pair names one numeric group; the Hydra implementation turns first and second into a
	 * DigitGroup.
	 */
	void	subscribeDigitGroups(List<Pair<Long, Long>> digitGroups, RichCompletion completion);
	void	unsubcribeDigitGroups(List<Pair<Long, Long>> digitGroups, RichCompletion completion);
	void	setDelegate(Delegate delegate);
	ChannelStateService.ChannelState	getState();
	void	login(long id, int index, TokenProvider tokenProvider, RichCompletion completion);
	void	logout();
}
