/*
 * Acts as the socket listener for instant messaging. On connect it posts a login entity. On
 * receive it rebuilds whole frames, parses the JSON into IMSessionEntity and routes each entity to
 * a handler keyed by module, or by push namespace plus module. On idle it either sends a
 * keep-alive or drops the login state and resends pending messages. The handler table is filled
 * once in the constructor and is only read afterwards.
 */
package com.iflytek.ichang.im;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.IMSessionEntity;
import com.iflytek.ichang.domain.im.LoginMsgData;
import com.iflytek.ichang.domain.im.MessageEntity;
import com.iflytek.ichang.im.message.EventBus;
import com.iflytek.ichang.im.message.MessageSender;
import com.iflytek.ichang.im.sessionhandler.ConfirmModule;
import com.iflytek.ichang.im.sessionhandler.LevelUpHandler;
import com.iflytek.ichang.im.sessionhandler.LoginSuccessHandler;
import com.iflytek.ichang.im.sessionhandler.MessageStatusHandler;
import com.iflytek.ichang.im.sessionhandler.OfflineModule;
import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.UserIdUtils;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

public final class ImDispatcher implements SocketListener {
  private static ImDispatcher instance;

  private Hashtable<String, ImSessionListener> handlers;

  private PacketBuffer receiveBuffer;
  private ImSessionInfo session;

  public static ImDispatcher getInstance() {
    if (instance == null) {
      instance = new ImDispatcher();
    }
    return instance;
  }

  /**
   * Keys for the auth and chat namespaces are bare module names; push-namespace keys are prefixed
   * with push_.
   */
  public ImDispatcher() {
    handlers = new Hashtable<String, ImSessionListener>();
    handlers.put("auth", new LoginSuccessHandler());
    handlers.put("chat", new MessageStatusHandler());
    handlers.put("chorus_invite", new MessageStatusHandler());
    handlers.put("offline", new OfflineModule());
    handlers.put("confirm", new ConfirmModule());
    handlers.put("push_offline", new LevelUpHandler());
    handlers.put("push_push", new LevelUpHandler());
  }

  public final void dispatch(IMSessionEntity msg) {
    if (handlers.containsKey(msg.module)) {
      handlers.get(msg.module).handleSession(msg);
    } else {
      LogUtils.debug("im--->", "未添加的拦截事件:" + msg.module);
    }
  }

  public final void clearSession() {
    if (session != null) {
      EventBus.getInstance().unregister(0, session);
    }
    session = null;
  }

  @Override
  public final void onConnected() {
    // The session object survives reconnects and is dropped only by clearSession. Login is posted
    // on EventBus channel 0 only when a user is signed in, carrying the user id and token.
    if (session == null) {
      session = new ImSessionInfo();
    }
    // 登录信息
    MessageSender.getInstance();
    User user = UserManager.getInstance().getCurUser();
    if (user != null) {
      LoginMsgData data = new LoginMsgData(String.valueOf(user.getId()), user.getToken());
      IMSessionEntity imSessionEntity = new IMSessionEntity("auth", "auth", System.nanoTime(), data);
      // 发送登录消息
      EventBus.getInstance().post(0, imSessionEntity);
    }
  }

  @Override
  public final void onReceive(PacketBuffer data, boolean endPacket) {
    // receiveBuffer exists only while a chunked frame is being gathered. It is allocated on the
    // first chunk marked not final, appended to by every later chunk, and cleared once the final
    // chunk arrives. A single-chunk frame skips it and is read straight from data.
    if (endPacket == false && receiveBuffer == null) {
      receiveBuffer = PacketBufferFactory.allocate(4096);
    }
    if (receiveBuffer != null) {
      receiveBuffer.write(data.array(), data.readPosition(), data.readableBytes());
    }
    if (endPacket) {
      String msg;
      if (receiveBuffer != null) {
        msg = new String(receiveBuffer.array(), 0, receiveBuffer.size());
      } else {
        msg = new String(data.array(), 0, data.size());
      }
      receiveBuffer = null;
      try {
        // An empty or whitespace-only frame, such as the single space sent on writer idle, is
        // treated as a heartbeat and not parsed.
        if (msg.trim().length() == 0) {//心跳包
          LogUtils.debug("im--->", "receive：心跳包成功");
        } else {
          // 根据命名空间调度
          LogUtils.debug("im--->", "receive:" + msg);
          IMSessionEntity ent = JsonUtils.fromJson(msg, IMSessionEntity.class);
          if (ent != null) {
            if ("auth".equals(ent.namespace)) {
              dispatch(ent);
            } else if ("chat".equals(ent.namespace)) {
              dispatch(ent);
            } else if ("push".equals(ent.namespace)) {
              if (handlers.containsKey(ent.namespace + "_" + ent.module)) {
                handlers.get(ent.namespace + "_" + ent.module).handleSession(ent);
              } else {
                LogUtils.debug("im--->", "未添加的拦截事件:" + ent.namespace + "_" + ent.module);
              }
            } else {
              LogUtils.debug("im--->", "namespace:" + ent.namespace + ",未做处理!");
            }
          } else {
            LogUtils.debug("im--->", "IMSessionEntity:实体解析失败!");
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public final void onIdle(SocketClient client, IdleState state) throws IOException {
    // When nothing has been read for too long, the output is closed and the login state reset.
    // Stored messages still marked msgAddress 0 for the current user are then set to 4 and resent.
    if (state == IdleState.READER_IDLE) {
      client.closeOutput();
      ImManager.getInstance().resetState();
      MessageSender.getInstance();
      List<MessageEntity> sendingMessages =
        DatabaseUtils.helper.findAll(MessageEntity.class, "msgAddress=? and vestUserId=?", new String[] {
          0 + "", UserIdUtils.getUserId() });
      if (StringUtils.isNotEmpty(sendingMessages)) {
        for (MessageEntity entity : sendingMessages) {
          entity.msgAddress = 4;
          MessageSender.getInstance();
          MessageSender.resendMessage(entity);
        }
      }
    } else if (state == IdleState.WRITER_IDLE) {
      client.send(" ");
    }
  }
}
