/*
 * Supplies the SDK's core services to ServiceProvider and hooks core formats into shared
 * registries. getServices maps each service interface to an implementation: PrefStorage gets its
 * shared singleton and the rest get fresh instances. When initialised, the nested LoggerService
 * registers the chat content codecs, the string forms of user, group and app-session ids, and the
 * chat sending and parsing extensions, then adds two MQ sources. Opening and closing it logs the
 * current user in and out of the yylogger Logger. initModule only logs a welcome table.
 */
package com.syroren.im._internals;

import androidx.annotation.NonNull;

import com.syroren.im.HMR;
import com.syroren.im._internals.blacklist.BlacklistServiceImpl;
import com.syroren.im._internals.channel.ChannelStateServiceImp;
import com.syroren.im._internals.chatsvc.ChatServiceImpl;
import com.syroren.im._internals.chatsvc.MessageParser;
import com.syroren.im._internals.chatsvc.RPCSendAppSessionMessage;
import com.syroren.im._internals.chatsvc.RPCSendMessage;
import com.syroren.im._internals.groupsvc.GroupServiceImp;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.mq.MQServiceImpl;
import com.syroren.im._internals.mq.Source;
import com.syroren.im._internals.proto.Im;
import com.syroren.im._internals.roaming.RoamingServiceImpl;
import com.syroren.im._internals.services.upload.UploadServiceImp;
import com.syroren.im._internals.services.user.UserService;
import com.syroren.im._internals.shared.AsciiTable;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im._internals.user.UserServiceImpl;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.chat.PushContent;
import com.syroren.im.model.chat.contents.Audio;
import com.syroren.im.model.chat.contents.Image;
import com.syroren.im.model.chat.contents.Text;
import com.syroren.im.model.chat.contents.Video;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.model.id.AppSession;
import com.syroren.im.model.id.Group;
import com.syroren.im.model.id.IDFactory;
import com.syroren.im.model.id.Identifiable;
import com.syroren.im.model.id.User;
import com.syroren.im.service.BlacklistService;
import com.syroren.im.service.Channel;
import com.syroren.im.service.ChannelStateService;
import com.syroren.im.service.ChatService;
import com.syroren.im.service.GroupService;
import com.syroren.im.service.MQService;
import com.syroren.im.service.RoamingService;
import com.syroren.im.service.UploadService;
import com.yy.yylogger.Logger;
import com.yy.yylogger.mode.IChannelMode;
import com.yy.yylogger.mode.DirectChannelMode;
import com.yy.yylogger.scope.KeyScope;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class SPCoreModuleLoader implements ServiceProvider.ModuleLoader {

    @Override
    public void initModule() {
        // Logs the SDK version and HMRContext.appId in a table 40 characters wide; no service is
        // touched here.
        showInitMessage();
    }

    @Override
    public Map<Class, ServiceProvider.Service> getServices() {

        // Double-brace initialisation: the map is an anonymous HashMap subclass filled in its
        // instance initialiser. Each call builds new implementation objects, except for
        // PrefStorage, whose storage() returns the one shared instance.
        Map<Class, ServiceProvider.Service> services = new HashMap<Class, ServiceProvider.Service>() {{
            put(BlacklistService.class, new BlacklistServiceImpl());
            put(PrefStorage.class, PrefStorage.storage());
            put(UserService.class, new UserServiceImpl());
            put(MQService.class, new MQServiceImpl());
            put(ChatService.class, new ChatServiceImpl());
            put(LoggerService.class, new LoggerService());
            put(UploadService.class, new UploadServiceImp());
            put(RoamingService.class, new RoamingServiceImpl());
            put(ChannelStateService.class, new ChannelStateServiceImp());
            put(GroupService.class, new GroupServiceImp());
        }};

        return services;
    }

    private static void showInitMessage() {
        String[][] rows = new String[][] {
            { "version", HMR.getVersion() },
            { "appId", String.valueOf(HMRContext.appId) },
        };
        AsciiTable.log(40, "Welcome to Hummer", rows);
    }

    private static void registerChatContentCodecs() {
        Text.registerCodecs();
        Image.registerCodecs();
        Audio.registerCodecs();
        Video.registerCodecs();
    }

    private static void registerIdExtensions() {
        registerUserIdExtension();
    }

    private static void registerUserIdExtension() {
        // Converts between ids and their string forms. makeId and makeString use the same three
        // prefixes: user_, group_ and app_.
        IDFactory.registerExtension(new IDFactory.Extension() {
            @Override
            public Identifiable makeId(String uri) {
                // Only digits may follow the prefix. "user_12" gives User 12, while "user_12x" or
                // "user_" fall through to the later checks and, lacking "app_", return null.
                if (uri.matches("^user_\\d+$")) {
                    return new User(Long.parseLong(uri.substring("user_".length())));
                } else if (uri.matches("^group_\\d+$")) {
                    return new Group(Long.parseLong(uri.substring("group_".length())));
                } else if (uri.contains("app_")) {
                    String[] splitStrings = uri.split("_");
                    // app id and type are both needed
                    if (splitStrings.length < 3 ) {
                        Log.e("SPCoreModuleLoader",  Trace.once().method("IDFactory.Extension")
                            .msg("AppSession")
                            .info("error", "[Format error]: format should be app/xxx"));
                        return null;
                    }
                    long appId = Long.parseLong(splitStrings[1]);
                    String type = splitStrings[2];
                    return new AppSession(type, appId);
                } else {
                    return null;
                }
            }

            @Override
            public String makeString(Identifiable id) {
                // Mirror of makeId: User 12 becomes "user_12", Group 5 becomes "group_5", and an
                // AppSession becomes "app_<id>_<type>". Any other id type gives null.
                if (id instanceof User) {
                    return String.format(Locale.US, "user_%d", id.getId());
                } else if (id instanceof Group) {
                    return String.format(Locale.US, "group_%d", id.getId());
                } else if (id instanceof AppSession) {
                    return String.format(Locale.US, "app_%d_%s", id.getId(), ((AppSession) id).getType());
                }else {
                    return null;
                }
            }
        });
    }

    private static void registerChatServiceExtensions() {
        // Picks the RPC for an outgoing message by its sender and receiver types. Any other
        // pairing, such as a user sending to a group, returns null.
        ChatServiceImpl.registerSendingExtension(new ChatServiceImpl.SendingExtension() {
            @Override
            public Channel.RPC makeSendingRPC(Message msg, RichCompletion completion) {
                if (msg.getSender() instanceof User && msg.getReceiver() instanceof User) {
                    return new RPCSendMessage(msg, completion);
                } else if (msg.getReceiver() instanceof AppSession) {
                    return new RPCSendAppSessionMessage(msg, completion);
                } else {
                    return null;
                }
            }
        });

        ChatServiceImpl.registerParserExtension(new ChatServiceImpl.ParserExtension() {
            @Override
            public Message parseMessage(Im.Msg msg) {
                // The message's action number decides how MessageParser reads the content.
                // Im.Action.forNumber yields null for a number it does not know.
                Message result = MessageParser.parseContent(
                    msg.getContent(), msg.getTimestamp(), Im.Action.forNumber(msg.getAction()));
                return result;
            }

            @Override
            public Message parseMessage(String senderUri, String receiverUri, byte[] content) {
                // not supported
                return null;
            }

            // Builds a PushContent from the OS push fields, copying the payload out as a byte
            // array. A null push message gives null.
            private PushContent parsePushContent(Im.OsPushMsg pushMsg) {
                if (pushMsg == null)
                    return null;
                PushContent result = new PushContent(
                    pushMsg.getTitle(), pushMsg.getContent(), pushMsg.getPayload().toByteArray(), pushMsg.getIcon());
                return result;
            }

            @Override
            public String toString() {
                // The name this parser extension shows when it is printed.
                return "Core";
            }
        });
    }

    /**
     * Service whose lifecycle drives both the registrations above and the Logger session of the
     * current user.
     */
    static class LoggerService implements ServiceProvider.Service {
        LoggerService() {}

        @Override
        public Class[] staticDependencies() {
            return null;
        }

        @Override
        public Class[] inherentDynamicDependencies() {
            return new Class[]{Channel.class};
        }

        @Override
        public Class[] plantingDynamicDependencies() {
            return null;
        }

        @Override
        public void initService() {
            // The codec, id and chat registrations all happen here, before either MQ source is
            // added.
            registerChatContentCodecs();
            registerIdExtensions();
            registerChatServiceExtensions();

            // HMR.getService must already return MQService at this point, since addSource is
            // called on it directly.
            MQService mqService = HMR.getService(MQService.class);
            Source privateLoggerSource = new Source(new Source.Private(null, null, 300000L));
            Source sharedLoggerSource = new Source(new Source.Shared(1L, null));
            mqService.addSource(privateLoggerSource);
            mqService.addSource(sharedLoggerSource);
        }

        @Override
        public void openService(@NonNull RichCompletion completion) {
            // Logs into the Logger under the current user's id. Both callbacks ignore the outcome
            // and success is dispatched at once, so opening never waits for, or fails because of,
            // the Logger login.
            Logger.login(
                new DirectChannelMode(),
                HMR.getMe().getId(),
                new KeyScope(),
                new IChannelMode.LoginCallback() {
                    @Override
                    public void success(String s) {}

                    @Override
                    public void failed(int code, int subCode, String desc) {}
                });
            CompletionUtils.dispatchSuccess(completion);
        }

        @Override
        public void closeService() {
            // Logout results are ignored the same way.
            Logger.logout(
                new IChannelMode.LogoutCallback() {
                    @Override
                    public void success(String s) {}

                    @Override
                    public void failed(int code, int subCode, String desc) {}
                });
        }
    }
}
