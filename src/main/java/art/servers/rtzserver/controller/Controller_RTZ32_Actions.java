/*
 * Turns one incoming command bundle for an RTZ32 traffic controller into a recorded device action
 * and, for most command kinds, a write through the controller's talker writer. sendCommands picks
 * one populated field of RTZ32_ControllerCommands, copies it into a fresh command object and hands
 * that object to a matching private helper. Each helper wraps the command in a DeviceAction, tries
 * the work, stores the success or failure result on the action and adds the action to
 * Shared.model. Centralized mode and configuration read and write run on background threads, and
 * for every kind except control, computer mode and centralized, sendCommands then starts a further
 * thread that calls controller.update() so the caller is not blocked.
 */
package art.servers.rtzserver.controller;

import art.library.interop.InteropParameters;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceActionResult;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_Controller;
import art.library.model.devices.colors.controller.RTZ32.RTZ32_ControllerCommands;
import art.library.model.devices.colors.controller.RTZ32.status.RTZ32_Status_Centralized;
import art.servers.Shared;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, and all state lives in the controller passed in and in Shared.model.
 */
public class Controller_RTZ32_Actions
{
    // Only the first non-null command found is executed
    public static DeviceAction[] sendCommands(Controller_RTZ32 controller,RTZ32_Controller device,InteropParameters parameters,RTZ32_ControllerCommands commands)
    {
        // Holds at most one action, because the chain below runs one branch. It stays empty when
        // no field matches, for example when every field is null, or when clearAlarms is false and
        // nothing after it is set.
        List <DeviceAction> result = new ArrayList();
        // Set by branches whose command can change live device state. Control, computerMode and
        // centralized leave it false, and centralized starts its own update thread instead.
        boolean updateRealtime = false;
        try
        {
            // The order of these checks sets the priority. A bundle with both control and plan set
            // sends only control, and plan is dropped without any action being recorded for it.
            if (commands.control!=null)
            {
                // Only this one field is copied into a fresh command object, so the recorded
                // DeviceAction carries just the command that was run and not the rest of the
                // incoming bundle.
                RTZ32_ControllerCommands command = new RTZ32_ControllerCommands();
                command.control = commands.control;    
                result.add(control(controller,parameters,command));    
            }
            else if (commands.computerMode!=null)
            {
                RTZ32_ControllerCommands command = new RTZ32_ControllerCommands();
                command.computerMode = commands.computerMode;    
                result.add(computerMode(controller,parameters,command));
            }
            else if (commands.centralized!=null)
            {
                RTZ32_ControllerCommands command = new RTZ32_ControllerCommands();
                command.centralized = commands.centralized;    
                result.add(centralized(controller,parameters,command));
            }
            else if (commands.realtimeJunction!=null)
            {
                RTZ32_ControllerCommands command = new RTZ32_ControllerCommands();
                command.realtimeJunction = commands.realtimeJunction;   
                // realtimePhases rides along with the junction command, so a bundle holding both
                // sends the junction and then the phases as one action. The realtimePhases branch
                // below is reached only when realtimeJunction is null.
                command.realtimePhases = commands.realtimePhases;
                result.add(realtimeJunction(controller,parameters,command));     
                updateRealtime = true;
            }
            else if (commands.realtimePhases!=null)
            {
                RTZ32_ControllerCommands command = new RTZ32_ControllerCommands();
                command.realtimePhases = commands.realtimePhases;    
                result.add(realtimePhases(controller,parameters,command));     
                updateRealtime = true;
            }
            else if (commands.realtimeGroups!=null)
            {
                RTZ32_ControllerCommands command = new RTZ32_ControllerCommands();
                command.realtimeGroups = commands.realtimeGroups;    
                result.add(realtimeGroups(controller,parameters,command));     
                updateRealtime = true;
            }
            else if (commands.colorsMode!=null)
            {
                RTZ32_ControllerCommands command = new RTZ32_ControllerCommands();
                command.colorsMode = commands.colorsMode;    
                result.add(colorsMode(controller,parameters,command));        
                updateRealtime = true;
            }
            else if (commands.clearAlarms!=null && commands.clearAlarms)
            {
                RTZ32_ControllerCommands command = new RTZ32_ControllerCommands();
                command.clearAlarms = commands.clearAlarms;    
                result.add(clearAlarms(controller,parameters,command));        
                updateRealtime = true;
            }         
            else if (commands.communications!=null)
            {
                RTZ32_ControllerCommands command = new RTZ32_ControllerCommands();
                command.communications = commands.communications;    
                result.add(communications(controller,parameters,command));         
                updateRealtime = true;
            }
            else if (commands.reset!=null)
            {
                RTZ32_ControllerCommands command = new RTZ32_ControllerCommands();
                command.reset = commands.reset;    
                result.add(reset(controller,parameters,command)); 
                updateRealtime = true;
            }
            else if (commands.plan!=null)
            {
                RTZ32_ControllerCommands command = new RTZ32_ControllerCommands();
                command.plan = commands.plan;    
                result.add(plan(controller,parameters,command));      
                updateRealtime = true;
            }
            else if (commands.configurationRead!=null)
            {
                RTZ32_ControllerCommands command = new RTZ32_ControllerCommands();
                command.configurationRead = commands.configurationRead;    
                result.add(configurationRead(controller,parameters,command));        
                updateRealtime = true;
            }
            else if (commands.configurationWrite!=null)
            {
                RTZ32_ControllerCommands command = new RTZ32_ControllerCommands();
                command.configurationWrite = commands.configurationWrite;    
                result.add(configurationWrite(controller,parameters,command));         
                updateRealtime = true;
            }
            else if (commands.timestamp!=null)
            {
                RTZ32_ControllerCommands command = new RTZ32_ControllerCommands();
                command.timestamp = commands.timestamp;    
                result.add(timestamp(controller,parameters,command));    
                updateRealtime = true;
            }
            // The refresh starts after the helper has added its action, whether that action
            // succeeded or failed, because the helpers catch their own exceptions.
            if (updateRealtime)
                update(controller);
        }
        catch (Exception e) {}
        // Any exception that escapes the chain is discarded above, and the returned array holds
        // whatever was added before it, possibly nothing.
        return result.toArray(new DeviceAction[result.size()]);
    }

    /**
     * Sends command.control through the writer. A normal return gives result 1, and a throwing
     * write gives result 2 with the exception; either way the action is added to Shared.model
     * before it is returned. The realtime, colors, alarms, comms, reset, plan and timestamp
     * helpers below follow the same pattern with a different writer call.
     */
    private static DeviceAction control(Controller_RTZ32 controller,InteropParameters parameters,RTZ32_ControllerCommands command)
    {
        DeviceAction action = new DeviceAction(controller.getController(),parameters,command);
        try
        {       
            controller.talker.writer.ORD_LOCAL_ORDENADOR(command.control);
            action.setResult(new DeviceActionResult((byte) 1));
        }
        catch (Exception exception)
        {
            action.setResult(new DeviceActionResult((byte) 2,exception));
        }
        // This sits outside the try, so failed writes are recorded in the model as well as
        // successful ones.
        Shared.model.addAction(action);    
        return action;       
    }     

    /**
     * Same write, record and return pattern as control, using the computer mode value.
     */
    private static DeviceAction computerMode(Controller_RTZ32 controller,InteropParameters parameters,RTZ32_ControllerCommands command)
    {
        DeviceAction action = new DeviceAction(controller.getController(),parameters,command);
        try
        {
            controller.talker.writer.ORD_ORDENADOR(command.computerMode);
            action.setResult(new DeviceActionResult((byte) 1));
        }
        catch (Exception exception)
        {
            action.setResult(new DeviceActionResult((byte) 2,exception));
        }
        Shared.model.addAction(action);
        return action; 
    }  

    /**
     * Sends nothing through the writer. It replaces the controller's centralized status locally
     * and then refreshes the controller.
     */
    private static DeviceAction centralized(Controller_RTZ32 controller,InteropParameters parameters,RTZ32_ControllerCommands command)
    {
        DeviceAction action = new DeviceAction(controller.getController(),parameters,command);
        try
        {
            // A new status object replaces the old one instead of being changed in place. Only the
            // centralized flag comes from the command; anything else on the status starts from the
            // new object's defaults.
            controller.centralized = new RTZ32_Status_Centralized();
            controller.centralized.centralized = command.centralized.centralized;
            // controller.update() runs on its own thread, so this method returns at once. The
            // thread's exceptions are discarded and never reach the action.
            Thread thread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        controller.update();
                    }
                    catch (Exception e) {} 
                }
            });
            thread.start();
            // Result 1 only means the status was replaced and the thread was started, not that the
            // update succeeded.
            action.setResult(new DeviceActionResult((byte) 1));
        }
        catch (Exception exception)
        {
            action.setResult(new DeviceActionResult((byte) 2,exception));
        }
        Shared.model.addAction(action);     
        return action;
    }  

    /**
     * The junction write goes first. If it throws, the phases write is skipped and the action gets
     * result 2.
     */
    private static DeviceAction realtimeJunction(Controller_RTZ32 controller,InteropParameters parameters,RTZ32_ControllerCommands command)
    {
        DeviceAction action = new DeviceAction(controller.getController(),parameters,command);
        try
        {
            controller.talker.writer.ORD_TIEMPO_REAL_CRUCE(command.realtimeJunction);
            // Phases are optional here, and a null realtimePhases sends the junction command
            // alone.
            if (command.realtimePhases!=null) controller.talker.writer.ORD_TIEMPO_REAL_FASES(command.realtimePhases);
            action.setResult(new DeviceActionResult((byte) 1));
        }
        catch (Exception exception)
        {
            action.setResult(new DeviceActionResult((byte) 2,exception));
        }
        Shared.model.addAction(action);     
        return action;
    }  

    /**
     * Reached only when realtimeJunction is null, and sends the phases alone with the shared write
     * and record pattern.
     */
    private static DeviceAction realtimePhases(Controller_RTZ32 controller,InteropParameters parameters,RTZ32_ControllerCommands command)
    {
        DeviceAction action = new DeviceAction(controller.getController(),parameters,command);
        try
        {
            controller.talker.writer.ORD_TIEMPO_REAL_FASES(command.realtimePhases);
            action.setResult(new DeviceActionResult((byte) 1));
        }
        catch (Exception exception)
        {
            action.setResult(new DeviceActionResult((byte) 2,exception));
        }
        Shared.model.addAction(action);
        return action;
    }

    /**
     * Same pattern, writing the groups command.
     */
    private static DeviceAction realtimeGroups(Controller_RTZ32 controller,InteropParameters parameters,RTZ32_ControllerCommands command)
    {
        DeviceAction action = new DeviceAction(controller.getController(),parameters,command);
        try
        {
            controller.talker.writer.ORD_TIEMPO_REAL_GRUPOS(command.realtimeGroups);
            action.setResult(new DeviceActionResult((byte) 1));
        }
        catch (Exception exception)
        {
            action.setResult(new DeviceActionResult((byte) 2,exception));
        }
        Shared.model.addAction(action);
        return action;
    }

    /**
     * Same pattern, writing the colors mode value.
     */
    private static DeviceAction colorsMode(Controller_RTZ32 controller,InteropParameters parameters,RTZ32_ControllerCommands command)
    {
        DeviceAction action = new DeviceAction(controller.getController(),parameters,command);
        try
        {
            controller.talker.writer.ORD_COLORES(command.colorsMode);
            action.setResult(new DeviceActionResult((byte) 1));
        }
        catch (Exception exception)
        {
            action.setResult(new DeviceActionResult((byte) 2,exception));
        }
        Shared.model.addAction(action);
        return action; 
    }  

    /**
     * sendCommands calls this only when clearAlarms is true, so the writer always receives true
     * from this path.
     */
    private static DeviceAction clearAlarms(Controller_RTZ32 controller,InteropParameters parameters,RTZ32_ControllerCommands command)
    {
        DeviceAction action = new DeviceAction(controller.getController(),parameters,command);
        try
        {
            controller.talker.writer.ORD_BORRADO_ALARMAS(command.clearAlarms);
            action.setResult(new DeviceActionResult((byte) 1));
        }
        catch (Exception exception)
        {
            action.setResult(new DeviceActionResult((byte) 2,exception));
        }
        Shared.model.addAction(action);
        return action; 
    }       

    /**
     * Same pattern, writing the communications command.
     */
    private static DeviceAction communications(Controller_RTZ32 controller,InteropParameters parameters,RTZ32_ControllerCommands command)
    {
        DeviceAction action = new DeviceAction(controller.getController(),parameters,command);
        try
        {
            controller.talker.writer.ORD_COMMS(command.communications);
            action.setResult(new DeviceActionResult((byte) 1));
        }
        catch (Exception exception)
        {
            action.setResult(new DeviceActionResult((byte) 2,exception));
        }
        Shared.model.addAction(action);
        return action; 
    }    

    /**
     * Same pattern, writing the reset command.
     */
    private static DeviceAction reset(Controller_RTZ32 controller,InteropParameters parameters,RTZ32_ControllerCommands command)
    {
        DeviceAction action = new DeviceAction(controller.getController(),parameters,command);
        try
        {
            controller.talker.writer.ORD_RESET(command.reset);
            action.setResult(new DeviceActionResult((byte) 1));
        }
        catch (Exception exception)
        {
            action.setResult(new DeviceActionResult((byte) 2,exception));
        }
        Shared.model.addAction(action);
        return action; 
    }            

    /**
     * Same pattern, writing the plan command.
     */
    private static DeviceAction plan(Controller_RTZ32 controller,InteropParameters parameters,RTZ32_ControllerCommands command)
    {
        DeviceAction action = new DeviceAction(controller.getController(),parameters,command);
        try
        {
            controller.talker.writer.ORD_PLAN(command.plan);
            action.setResult(new DeviceActionResult((byte) 1));
        }
        catch (Exception exception)
        {
            action.setResult(new DeviceActionResult((byte) 2,exception));
        }
        Shared.model.addAction(action);
        return action; 
    }    

    /**
     * Returns as soon as the read thread is started, so the action the caller sees cannot show
     * whether the read itself succeeded.
     */
    private static DeviceAction configurationRead(Controller_RTZ32 controller,InteropParameters parameters,RTZ32_ControllerCommands command)
    {
        DeviceAction action = new DeviceAction(controller.getController(),parameters,command);
        try
        {
            Thread thread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // The username comes from the request parameters. A value that is not a
                        // String throws ClassCastException, which the catch below turns into
                        // result 2.
                        String username = (String) parameters.getParameterValue("username");
                        controller.configurationRead(username);
                    }
                    catch (Exception exception)
                    {
                        // When the background read fails, the same action object gets result 2 and
                        // is added to the model again, so a failed read appears twice in the log.
                        Shared.printstack(controller.name,exception);
                        action.setResult(new DeviceActionResult((byte) 2,exception.getMessage()));
                        Shared.model.addAction(action);
                    }
                }
            });
            // Result 1 here only reports that the read thread is launched. It is set before the
            // start, so a quick failure's result 2 is not overwritten.
            action.setResult(new DeviceActionResult((byte) 1));
            // From here the thread runs alongside the rest of this method, so its failure branch
            // and the addAction below can happen in either order.
            thread.start();
        }
        catch (Exception exception)
        {
            // Reached only if building or starting the thread throws. No read ran, so the action
            // is added once, with result 2.
            action.setResult(new DeviceActionResult((byte) 2,exception.getMessage()));
        }
        Shared.model.addAction(action);
        return action;

    }     

    /**
     * Writing runs on its own thread with the same reporting as configurationRead. The action has
     * result 1 when the thread starts, and a failure sets result 2 on it and adds it again.
     */
    private static DeviceAction configurationWrite(Controller_RTZ32 controller,InteropParameters parameters,RTZ32_ControllerCommands command)
    {
        // The action stores the whole command object, and the only field sendCommands copied into
        // it is configurationWrite.
        DeviceAction action = new DeviceAction(controller.getController(),parameters,command);
        try
        {
            Thread thread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        String username = (String) parameters.getParameterValue("username");
                        // The configuration to write is read from the captured command object when
                        // the thread runs, not when the thread is created.
                        controller.configurationWrite(username,command.configurationWrite);
                    }
                    catch (Exception exception)
                    {
                        Shared.printstack(controller.name,exception);
                        action.setResult(new DeviceActionResult((byte) 2,exception.getMessage()));
                        Shared.model.addAction(action);
                    }
                }
            });
            action.setResult(new DeviceActionResult((byte) 1));
            thread.start();
        }
        catch (Exception exception)
        {
            // As with read, a failure to build or start the thread means nothing was written, and
            // the action is added once with result 2.
            action.setResult(new DeviceActionResult((byte) 2,exception.getMessage()));
        }
        Shared.model.addAction(action);
        return action;

    }    

    /**
     * command.timestamp only selects this branch in sendCommands, and its value is never sent.
     */
    private static DeviceAction timestamp(Controller_RTZ32 controller,InteropParameters parameters,RTZ32_ControllerCommands command)
    {
        DeviceAction action = new DeviceAction(controller.getController(),parameters,command);
        try
        {
            // The clock sent is this server's current time in epoch milliseconds from
            // System.currentTimeMillis, not a value taken from the request.
            controller.talker.writer.ORD_FH(System.currentTimeMillis());
            action.setResult(new DeviceActionResult((byte) 1));
        }
        catch (Exception exception)
        {
            action.setResult(new DeviceActionResult((byte) 2,exception));
        }
        Shared.model.addAction(action);
        return action; 
    }

    /**
     * Shared refresh for sendCommands. It starts a new thread on each call and neither waits for
     * it nor learns of its failures.
     */
    private static void update(Controller_RTZ32 controller)
    {
        // Each command gets a new thread, so two commands in quick succession can run
        // controller.update() at the same time.
        Thread thread = new Thread(new Runnable() 
        {
            @Override
            public void run()
            {
                try
                {
                    controller.update();
                }
                catch (Exception exception) {}
            }
        });
        // Returns right after start, so sendCommands can return before the refresh has begun.
        thread.start();
    }    
}
