/*
 * The work runs synchronously: invoke builds a fresh instance through create with the given
 * continuation and calls invokeSuspend directly. Loading therefore finishes before invoke returns,
 * and both methods return Unit.
 */
package com.elrolor.nothingbrowser;

import android.content.Context;

import java.io.IOException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body started by MainActivity.AdBlock.init: loads the ad host list,
 * ignoring read errors.
 */
@DebugMetadata(
   c = "com.elrolor.nothingbrowser.MainActivity$AdBlock$init$1",
   f = "MainActivity.kt",
   l = {},
   m = "invokeSuspend"
)
public final class AdBlockInitializer extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Context context;

   public AdBlockInitializer(Context context, Continuation<? super AdBlockInitializer> continuation) {
      // Arity 2 matches the two-argument invoke of Function2.
      super(2, (Continuation) continuation);
      this.context = context;
   }

   @Override
   public final Continuation create(Continuation continuation) {
      // Each call gets a new instance that shares the same context.
      return new AdBlockInitializer(context, continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed resume result is rethrown before any loading starts.
      ResultKt.throwOnFailure(result);

      try {
         if (false) {
            throw (IOException) null;
         }
         MainActivity.AdBlock.loadAdHosts(context);
      } catch (IOException e) {
      }

      return Unit.INSTANCE;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      AdBlockInitializer initializer = (AdBlockInitializer) create((Continuation) continuation);
      Unit unit = Unit.INSTANCE;
      // The body's return value is discarded, and invoke always returns Unit.
      initializer.invokeSuspend(unit);
      return unit;
   }
}
